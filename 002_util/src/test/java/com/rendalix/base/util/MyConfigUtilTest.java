/*
 * Tests MyConfigUtil's lookups in sys.properties on the test classpath. All tests but the jar test
 * share the singleton, so a value set in one test persists into the others. The reload test
 * restores the file and makes it newer again, so later reads see the original values. The jar test
 * builds a separate instance by reflection and does not touch the singleton.
 */
package com.rendalix.base.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;
import org.springframework.core.io.ClassPathResource;

public class MyConfigUtilTest {
	private MyConfigUtil config = MyConfigUtil.getInstance();

	@Test
	public void readsAKeyFromSysProperties() {
		assertEquals("/var/images", config.getPropertyValue("com.ptpec.images.path"));
	}

	@Test
	public void fallsBackForAMissingKey() {
		assertEquals("none", config.getPropertyValue("no.such.key", "none"));
		// Without a default, a missing key reads back as the empty string.
		assertEquals("", config.getPropertyValue("no.such.key"));
	}

	@Test
	public void readsBackASetValue() {
		config.setPropertyValue("set.key", "set value");
		assertEquals("set value", config.getPropertyValue("set.key"));
	}

	@Test
	public void reloadsTheFileOnceItIsNewer() throws Exception {
		// getFile requires sys.properties to be a plain file on disk, not an entry inside a jar.
		File file = new ClassPathResource("sys.properties").getFile();
		byte[] original = Files.readAllBytes(file.toPath());
		// Reading once first makes the next read a reload after the rewrite, not a first load.
		config.getPropertyValue("com.ptpec.images.path");
		try {
			Files.write(file.toPath(), "com.ptpec.images.path=/tmp/changed\n".getBytes(StandardCharsets.ISO_8859_1));
			// The file is moved 10 s ahead so it is clearly newer than the copy already loaded,
			// even on filesystems with coarse timestamps.
			file.setLastModified(file.lastModified() + 10000);
			assertEquals("/tmp/changed", config.getPropertyValue("com.ptpec.images.path"));
		} finally {
			Files.write(file.toPath(), original);
			// Newer still, so that this instance reads the original again.
			file.setLastModified(file.lastModified() + 20000);
		}
	}

	@Test
	public void readsSysPropertiesFromAJar() throws Exception {
		File jar = File.createTempFile("sys", ".jar");
		jar.deleteOnExit();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new JarEntry("sys.properties"));
			out.write("com.ptpec.images.path=/jar/images\n".getBytes(StandardCharsets.ISO_8859_1));
		}
		Thread thread = Thread.currentThread();
		ClassLoader loader = thread.getContextClassLoader();
		// ClassPathResource looks sys.properties up through this loader, which only sees the jar.
		try (URLClassLoader jarOnly = new URLClassLoader(new URL[] { jar.toURI().toURL() }, null)) {
			thread.setContextClassLoader(jarOnly);
			// The singleton has already loaded the disk file. A fresh instance made through the
			// private constructor loads under the jar-only loader instead.
			Constructor<MyConfigUtil> constructor = MyConfigUtil.class.getDeclaredConstructor();
			constructor.setAccessible(true);
			MyConfigUtil fromJar = constructor.newInstance();
			assertEquals("/jar/images", fromJar.getPropertyValue("com.ptpec.images.path"));
			fromJar.setPropertyValue("set.key", "set value");
			assertEquals("set value", fromJar.getPropertyValue("set.key"));
		} finally {
			thread.setContextClassLoader(loader);
		}
	}
}
