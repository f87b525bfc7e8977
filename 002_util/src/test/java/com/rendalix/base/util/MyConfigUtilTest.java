package com.rendalix.base.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
		assertEquals("", config.getPropertyValue("no.such.key"));
	}

	@Test
	public void readsBackASetValue() {
		config.setPropertyValue("set.key", "set value");
		assertEquals("set value", config.getPropertyValue("set.key"));
	}

	@Test
	public void reloadsTheFileOnceItIsNewer() throws Exception {
		File file = new ClassPathResource("sys.properties").getFile();
		byte[] original = Files.readAllBytes(file.toPath());
		config.getPropertyValue("com.ptpec.images.path");
		try {
			Files.write(file.toPath(), "com.ptpec.images.path=/tmp/changed\n".getBytes(StandardCharsets.ISO_8859_1));
			file.setLastModified(file.lastModified() + 10000);
			assertEquals("/tmp/changed", config.getPropertyValue("com.ptpec.images.path"));
		} finally {
			Files.write(file.toPath(), original);
			// Newer still, so that this instance reads the original again.
			file.setLastModified(file.lastModified() + 20000);
		}
	}
}
