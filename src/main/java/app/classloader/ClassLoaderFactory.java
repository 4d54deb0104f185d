/*
 * Builds a DelegateLastClassLoader over dexPath, which searches there before asking parent.
 */
package app.classloader;

import dalvik.system.DelegateLastClassLoader;

public final class ClassLoaderFactory {

	public static DelegateLastClassLoader create(String dexPath, ClassLoader parent) {
		return new DelegateLastClassLoader(dexPath, parent);
	}

}
