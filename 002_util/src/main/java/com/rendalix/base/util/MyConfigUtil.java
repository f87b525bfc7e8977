package com.rendalix.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

/**
 * 此类为单例形式，用来操作sys.properties
 * 
 * 使用方法：
 * MyConfigUtil myConfigUtil = MyConfigUtil.getInstance();
 * String imagesPath = myConfigUtil.getPropertyValue("com.ptpec.images.path");
 * 例子中，通过getPropertyValue方法得到配置文件中com.ptpec.images.path的值
 * 此方法有两个参数，第一个为属性名，第二个为默认值
 * 一旦配置文件没有该属性，将以默认值为返回值
 * 
 *
 */
public class MyConfigUtil {
	final Logger logger = LoggerFactory.getLogger(MyConfigUtil.class);

	// 文件最后修改时间
	private long m_lastModifiedTime = 0;
	// 文件对象
	private File m_file = null;
	// 配置属性对象
	private Properties m_props = new Properties();
	
	// 单例模式，提供一个MyConfigUtil的实例
	private static MyConfigUtil m_instance = new MyConfigUtil();

	// 私有化构造函数，塑造单例模式
	private MyConfigUtil() {
		try {

			// File.lastModified() returns 0 when the file does not exist or cannot be read, so 0
			// is treated as "missing" here and in the accessors below.
			m_lastModifiedTime = this.getFile().lastModified();
			if (m_lastModifiedTime == 0) {
				logger.error("sys.propertiesfile does not exist!");
			}

			m_props = new Properties();
			try (InputStream in = new FileInputStream(this.getFile())) {
				m_props.load(in);
			}

		} catch (URISyntaxException e) {
			logger.error("文件路径不正确"+e);
		} catch (Exception e) {
			logger.error("文件读取异常"+e);
			if (m_file == null) {
				// No plain file, e.g. inside a jar: read once from the classpath and never reloaded.
				Resource resource = new ClassPathResource("sys.properties");
				try (InputStream in = resource.getInputStream()) {
					m_props.load(in);
					m_lastModifiedTime = resource.lastModified();
				} catch (Exception ex) {
					logger.error("文件读取异常"+ex);
				}
			}
		}
	}

	// 获取资源文件对象，即返回sys.properties
	private File getFile() throws URISyntaxException, Exception {
		// ClassPathResource.getFile() only resolves when sys.properties sits on the file system;
		// from inside a jar it throws, and the constructor reads the resource's stream instead.
		Resource resource = new ClassPathResource("sys.properties");
		m_file = resource.getFile();
		return m_file;
	}

	// 获取MyConfigUtil的实例
	public static synchronized MyConfigUtil getInstance() {
		// The instance is created eagerly when the class loads, so this only returns it.
		return m_instance;
	}

	// 设置属性
	public void setPropertyValue(String name, String value) {
		long newTime = (m_file == null) ? m_lastModifiedTime : m_file.lastModified();
		
		if (newTime == 0){
			if (m_lastModifiedTime == 0){
				logger.error("文件不存在,sys.properties");
			} else {
				logger.error("文件不存在,sys.properties");
			}
		} else if (newTime > m_lastModifiedTime) {
			// Clearing before reload drops keys deleted from the file, and also any values set in
			// memory through setPropertyValue.
			m_props.clear();
			try (InputStream in = new FileInputStream(this.getFile())) {
				m_props.load(in);
			} catch (Exception e) {
				logger.error("文件重新读取异常,sys.properties");
				// Not recorded as read, so the next call tries the reload again.
				newTime = m_lastModifiedTime;
			}
		}
		
		m_lastModifiedTime = newTime;
		// Only the in-memory Properties change; this class never writes back to sys.properties.
		m_props.setProperty(name, value);
	}

	// 获取属性值
	public String getPropertyValue(String name, String defaultVal) {
		long newTime = (m_file == null) ? m_lastModifiedTime : m_file.lastModified();
		
		if (newTime == 0){
			if (m_lastModifiedTime == 0){
				logger.error("文件不存在,sys.properties");
			} else {
				
				logger.error("文件不存在,sys.properties");
			}
			// While the file is missing, every lookup returns the default and the recorded
			// timestamp stays unchanged.
			return defaultVal;
		}
		
		// Reloads only when the file is strictly newer than the last seen timestamp.
		if (newTime > m_lastModifiedTime) {
			m_props.clear();
			try (InputStream in = new FileInputStream(this.getFile())) {
				m_props.load(in);
			} catch (Exception e) {
				logger.error("文件重新读取异常,sys.properties");
				// Not recorded as read, so the next call tries the reload again.
				newTime = m_lastModifiedTime;
			}
		}
		
		m_lastModifiedTime = newTime;
		String val = m_props.getProperty(name);

		if (val == null) {
			return defaultVal;
		}
		return val;
	}

	// 获取属性值,获取为空字符串
	public String getPropertyValue(String name) {
		// A missing key yields "" rather than null.
		return this.getPropertyValue(name, "");
	}
	
	
	public static void main(String[] args) {
		System.out.println(getInstance().getPropertyValue("com.ptpec.images.path"));
	}
}
