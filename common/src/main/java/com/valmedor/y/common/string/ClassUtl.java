package com.valmedor.y.common.string;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class 工具
 */
@SuppressWarnings("SpellCheckingInspection")
public class ClassUtl {

	// 日志
	private final static Logger log = LoggerFactory.getLogger(ClassUtl.class);

	/**
	 * 获取class name
	 * 
	 * @param clazz
	 * @return
	 */
	private static String getClassName(Class<?> clazz) {
		if (clazz == null) return null;
		return clazz.getName();
	}

	/**
	 * 获取类的包地址
	 * 
	 * @param clazz
	 * @return
	 */
	public static String getPackageRelativePath(Class<?> clazz) {
		// Keeps the trailing slash: com.a.B gives "com/a/". A class in the default package has no
		// dot, so lastIndexOf is -1 and the result is "". A null class gives null.
		String tmp = getClassName(clazz);
		if (tmp == null) return null;
		if (tmp.length() < 1) return "";
		return tmp.substring(0, tmp.lastIndexOf(".") + 1).replaceAll("\\.", "/");
	}

	/**
	 * 获取普通的路径（无后缀)
	 * 
	 * @param clazz
	 * @return
	 */
	private static String getNormalRelativePath(Class<?> clazz) {
		// Every dot becomes a slash and a nested class keeps its $, e.g. com.a.B$C gives
		// "com/a/B$C".
		String tmp = getClassName(clazz);
		if (tmp == null) return null;
		return tmp.replaceAll("\\.", "/");
	}

	/**
	 * 根据class获取class 文件相对路径
	 * 
	 * @param clazz
	 * @return
	 */
	public static String getClassRelativePath(Class<?> clazz) {
		String path = getNormalRelativePath(clazz);
		if (path == null) return null;
		return path + ".class";
	}

	/**
	 * 根据class获取java 源码文件相对路径
	 * 
	 * @param clazz
	 * @return
	 */
	public static String getSrcRelativePath(Class<?> clazz) {
		String path = getNormalRelativePath(clazz);
		if (path == null) return null;
		return path + ".java";
	}

	/**
	 * url转换file
	 * 
	 * @param url
	 * @return
	 */
	private static File getFile(URL url) {
		// Only file: URLs convert. File(URI) rejects others, such as jar:, with
		// IllegalArgumentException; that and a URISyntaxException are logged and yield null.
		if (url == null) return null;
		File file = null;
		try {
			file = new File(url.toURI());
		} catch (URISyntaxException | IllegalArgumentException e) {
			log.warn("URL to File warn:" + e.getMessage());
		}
		return file;
	}

	/**
	 * 根据传入的参数获取class包路径
	 * 
	 * @param clazz
	 * @return
	 */
	public static File getClassPackagePath(Class<?> clazz) {
		// clazz must be non-null and not a bootstrap class, since those return null from
		// getClassLoader(). A missing resource gives null.
		ClassLoader classLoader = clazz.getClassLoader();
		return getFile(classLoader.getResource(getPackageRelativePath(clazz)));
	}

	/**
	 * 根据传入的类 获取class路径
	 * 
	 * @param clazz
	 * @return
	 */
	public static File getClassPath(Class<?> clazz) {
		ClassLoader classLoader = clazz.getClassLoader();
		return getFile(classLoader.getResource(getClassRelativePath(clazz)));
	}

	/**
	 * 根据传入的类 获取源码路径
	 * 
	 * @param clazz
	 * @return
	 */
	public static File getSrcPackagePath(Class<?> clazz) {
		return getSrcPackagePath(clazz, "src/");
	}

	/**
	 * 根据传入的类 获取源码路径
	 * 
	 * @param clazz
	 * @return
	 */
	public static File getSrcPath(Class<?> clazz) {
		return getSrcPath(clazz, "src/");
	}

	/**
	 * 根据传入的类 获取源码路径
	 * 
	 * @param clazz
	 * @return
	 */
	public static File getMainSrcPackagePath(Class<?> clazz) {
		return getSrcPackagePath(clazz, "src/main/java/");
	}

	/**
	 * 根据传入的类 获取源码路径
	 * 
	 * @param clazz
	 * @return
	 */
	public static File getMainSrcPath(Class<?> clazz) {
		return getSrcPath(clazz, "src/main/java/");
	}

	/**
	 * 根据传入的类 获取源码路径
	 * 
	 * @param clazz
	 * @return
	 */
	public static File getTestSrcPackagePath(Class<?> clazz) {
		return getSrcPackagePath(clazz, "src/test/java/");
	}

	/**
	 * 根据传入的类 获取源码路径
	 * 
	 * @param clazz
	 * @return
	 */
	public static File getTestSrcPath(Class<?> clazz) {
		return getSrcPath(clazz, "src/test/java/");
	}

	/**
	 * 获取文件
	 * 
	 * @param proFilePath
	 * @return
	 */
	private static File getProFile(String proFilePath) {
		if (proFilePath == null) return null;
		return new File(proFilePath);
	}

	/**
	 * 矫正路径
	 * 
	 * @param proFilePath
	 * @return
	 */
	private static String checkPath(String proFilePath) {
		// null and "" both give "", so no prefix is added. Anything else gets one trailing slash
		// if it lacks one.
		if (proFilePath == null || proFilePath.equals("")) proFilePath = "";
		else if (!proFilePath.endsWith("/")) proFilePath += "/";
		return proFilePath;
	}

	/**
	 * 根据传入的类 获取源码路径
	 * 
	 * @param clazz
	 * @param sourceFileName
	 *            java 文件上一层路径
	 * @return
	 */
	public static File getSrcPackagePath(Class<?> clazz, String sourceFileName) {
		// Resolved against the working directory, not the class path: com.a.B with "src" gives
		// src/com/a/.
		sourceFileName = checkPath(sourceFileName);
		return getProFile(sourceFileName + getPackageRelativePath(clazz));
	}

	/**
	 * 根据传入的类 获取源码路径
	 * 
	 * @param clazz
	 * @param sourceFileName
	 *            java 文件上一层路径
	 * @return
	 */
	public static File getSrcPath(Class<?> clazz, String sourceFileName) {
		// Example: com.a.B with "src/main/java" gives src/main/java/com/a/B.java.
		sourceFileName = checkPath(sourceFileName);
		return getProFile(sourceFileName + getSrcRelativePath(clazz));
	}

	/**
	 * file 根路径
	 * 
	 * @param filename
	 * @return
	 */
	public static File getProPath(String filename) {
		filename = checkPath(filename);
		return getProFile(filename);
	}

	/**
	 * 获取file文件 路径
	 * 
	 * @param proSourceFileName
	 * @return
	 */
	public static File getProFilePath(String proSourceFileName) {
		// checkPath never returns null, so "conf" becomes file/conf/ and null becomes file/, both
		// relative to the working directory.
		proSourceFileName = checkPath(proSourceFileName);
		if (proSourceFileName == null) proSourceFileName = "";
		return getProPath("file/" + proSourceFileName);
	}
}
