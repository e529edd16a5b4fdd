package melrotra.gui.util.dynamicmenu;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import melrotra.gui.util.IImagePool;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Fills a menu at run time with one entry per concrete class of a package that implements an
 * IDynamicMenu sub-interface. The classes are found in class directories and in jars; interfaces,
 * abstract classes and subpackages are skipped.
 */
public class DynamicMenuHelper {

	/**
	 * Adds one item per implementation found in packageName, sorted by menu text. Choosing an item
	 * passes its instance, the same one for every click, to the listener.
	 */
	public static <T extends IDynamicMenu> void addMenuItems(Menu menu, String packageName, Class<T> interfaceClass,
			final IDynamicMenuListener listener, IImagePool imagePool) throws DynamicMenuException {
		List<T> instances = findImplementations(packageName, interfaceClass);
		for (final T instance : instances) {
			MenuItem item = new MenuItem(menu, SWT.PUSH);
			item.setText(instance.getMenuText());
			item.setImage(instance.getMenuIcon(imagePool));
			item.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					listener.menuSelected(instance);
				}
			});
		}
	}

	/** One new instance of each concrete implementation in the package, sorted by menu text. */
	static <T extends IDynamicMenu> List<T> findImplementations(String packageName, Class<T> interfaceClass)
			throws DynamicMenuException {
		ClassLoader loader = interfaceClass.getClassLoader();
		String path = packageName.replace('.', '/');
		List<T> instances = new ArrayList<T>();
		try {
			for (String className : findClassNames(loader, path, packageName)) {
				Class<?> c = Class.forName(className, false, loader);
				if (!interfaceClass.isAssignableFrom(c) || c.isInterface() || Modifier.isAbstract(c.getModifiers())
						|| !Modifier.isPublic(c.getModifiers())) {
					continue;
				}
				Constructor<?> constructor;
				try {
					constructor = c.getConstructor();
				} catch (NoSuchMethodException e) {
					continue;
				}
				instances.add(interfaceClass.cast(constructor.newInstance()));
			}
		} catch (IOException e) {
			throw new DynamicMenuException("Listing the classes of the package " + packageName + " got", e);
		} catch (URISyntaxException e) {
			throw new DynamicMenuException("Listing the classes of the package " + packageName + " got", e);
		} catch (ReflectiveOperationException e) {
			throw new DynamicMenuException("Creating the menu entries of the package " + packageName + " got", e);
		} catch (ClassCastException e) {
			throw new DynamicMenuException("Creating the menu entries of the package " + packageName + " got", e);
		}
		Collections.sort(instances, new Comparator<T>() {
			@Override
			public int compare(T a, T b) {
				return a.getMenuText().compareTo(b.getMenuText());
			}
		});
		return instances;
	}

	/** The names of the top-level classes directly in the package, from every classpath root. */
	static TreeSet<String> findClassNames(ClassLoader loader, String path, String packageName)
			throws IOException, URISyntaxException {
		TreeSet<String> names = new TreeSet<String>();
		Enumeration<URL> urls = loader.getResources(path);
		while (urls.hasMoreElements()) {
			URL url = urls.nextElement();
			if ("file".equals(url.getProtocol())) {
				String[] files = new File(url.toURI()).list();
				if (files != null) {
					for (String file : files) {
						addClassName(names, packageName, file);
					}
				}
			} else if ("jar".equals(url.getProtocol())) {
				JarURLConnection connection = (JarURLConnection) url.openConnection();
				connection.setUseCaches(false);
				JarFile jar = connection.getJarFile();
				try {
					Enumeration<JarEntry> entries = jar.entries();
					while (entries.hasMoreElements()) {
						String entry = entries.nextElement().getName();
						if (entry.startsWith(path + "/") && entry.indexOf('/', path.length() + 1) < 0) {
							addClassName(names, packageName, entry.substring(path.length() + 1));
						}
					}
				} finally {
					jar.close();
				}
			}
		}
		return names;
	}

	private static void addClassName(TreeSet<String> names, String packageName, String file) {
		if (file.endsWith(".class") && file.indexOf('$') < 0) {
			names.add(packageName + "." + file.substring(0, file.length() - ".class".length()));
		}
	}
}
