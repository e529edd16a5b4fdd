/*
 * Full-text search over a Lucene help index. loadIndices opens the index at helpIndexDir and
 * prepares a parser whose default field is contents; search then turns query text into Page
 * results holding a title, a file URL and a score. search must follow a successful loadIndices.
 */
package melrotra.gui.help;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Searcher;

public class HelpSearch {
	private IndexReader reader;
	private Searcher searcher;
	private QueryParser parser;
	private String helpIndexDir;
	
	public HelpSearch(String helpIndexDir) {
		this.helpIndexDir = helpIndexDir;
	}
	
	public void loadIndices() throws HelpSearchException {
		try {
			reader = IndexReader.open(helpIndexDir);
			searcher = new IndexSearcher(reader);
			StandardAnalyzer analyzer = new StandardAnalyzer();
			parser = new QueryParser("contents", analyzer);
		} catch (IOException e) {
			throw new HelpSearchException("Opening the help indices files in " + helpIndexDir + " to search in the help files got", e);
		}
	}
	
	public List<Page> search(String queryText) throws HelpSearchException {
		// parser is assigned last in loadIndices, so a non-null parser also means reader and
		// searcher are ready.
		if (parser == null)
			throw new HelpSearchException("Help search not initialized");
		
		List<Page> pages = new ArrayList<Page>();
		try {
			Query query = parser.parse(queryText);
			Hits hits = searcher.search(query);
			// Hits are visited in the order Hits returns them; documents without a path field are
			// skipped, and each kept path is converted to a file URL.
			for (int i = 0; i < hits.length(); i++) {
				Document doc = hits.doc(i);
				String path = doc.get("path");
				if (path != null) {
					File file = new File(path);
					String title = doc.get("title");
					pages.add(new Page(title, file.toURI().toURL().toString(), hits.score(i)));
				}
			}
			
			return pages;
		} catch (ParseException e) {
			throw new HelpSearchException("Searching with the query " + queryText + " got", e);
		} catch (IOException e) {
			throw new HelpSearchException("Searching with the query " + queryText + " got", e);
		}
	}
	
	/**
	 * Immutable search result; score holds the Lucene hit score widened from float.
	 */
	public static class Page {
		private String title;
		private String url;
		private double score;
		
		public Page(String title, String url, double score) {
			this.title = title;
			this.url = url;
			this.score = score;
		}
		
		public String getUrl() {
			return url;
		}
		
		public String getTitle() {
			return title;
		}
		
		public double getScore() {
			return score;
		}
	}
}
