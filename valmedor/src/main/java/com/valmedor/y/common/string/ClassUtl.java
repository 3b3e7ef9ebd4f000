package com.valmedor.y.common.string;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 类处理用工具
 * 
 */
public class ClassUtl {

  private final static Logger log = LoggerFactory.getLogger(ClassUtl.class);

  /**
   * 获得类名称
   * 
   * @param clazz
   * @return
   */
  private static String getClassName(final Class<?> clazz) {
    if (clazz == null) {
      return null;
    }
    return clazz.getName();
  }

  /**
   * 获取对象所在package文件相对路径<br>
   * 
   * @param clazz
   * @return
   */
  public static String getPackageRelativePath(final Class<?> clazz) {
    final String tmp = getClassName(clazz);
    if (tmp == null) {
      return null;
    } else if (tmp.length() < 1) {
      return "";
    } else {
      // Keeps everything up to the last dot and turns dots into slashes, so com.foo.Bar gives
      // com/foo/. A class in the default package has no dot, so the result is empty.
      return tmp.substring(0, tmp.lastIndexOf(".") + 1).replaceAll("\\.", "/");
    }
  }

  /**
   * 获得相关路径
   * 
   * @param clazz
   * @return
   */
  private static String getNormalRelativePath(final Class<?> clazz) {
    final String tmp = getClassName(clazz);
    if (tmp == null) {
      return null;
    }
    // Nested classes keep the $ from getName(), so a.B$C gives a/B$C.
    return tmp.replaceAll("\\.", "/");
  }

  /**
   * 获取类class文件相对路径<br>
   * 
   * @param clazz
   * @return
   */
  public static String getClassRelativePath(final Class<?> clazz) {
    final String path = getNormalRelativePath(clazz);
    if (path == null) {
      return null;
    }
    return path + ".class";
  }

  /**
   * 获取源文件文件相对路径<br>
   * 
   * @param clazz
   * @return
   */
  public static String getSrcRelativePath(final Class<?> clazz) {
    final String path = getNormalRelativePath(clazz);
    if (path == null) {
      return null;
    }
    return path + ".java";
  }

  /**
   * 获取文件<br>
   * 
   * @param url
   * @return
   */
  private static File getFile(final URL url) {
    if (url == null) {
      return null;
    }
    try {
      // A bad URI, or one that is not a file, such as a class in a jar, is logged and mapped to
      // null.
      return new File(url.toURI());
    } catch (final URISyntaxException | IllegalArgumentException e) {
      log.warn("URL to File warn:" + e.getMessage());
      return null;
    }
  }

  /**
   * GET the directory of the class file which is located <br>
   * 
   * @param clazz
   * @return
   */
  public static File getClassPackagePath(final Class<?> clazz) {
    // clazz must be non-null and have a class loader, since getClassLoader() returns null for
    // bootstrap classes.
    return getFile(clazz.getClassLoader().getResource(getPackageRelativePath(clazz)));
  }

  /**
   * GET the class file name of target class <br>
   * 
   * @param clazz
   * @return
   */
  public static File getClassPath(final Class<?> clazz) {
    return getFile(clazz.getClassLoader().getResource(getClassRelativePath(clazz)));
  }

  /**
   * GET The directory of the src folder class is located <br>
   * 
   * @param clazz
   * @return
   */
  public static File getSrcPackagePath(final Class<?> clazz) {
    // Source paths are relative, so they resolve against the working directory.
    return getSrcPackagePath(clazz, "src/");
  }

  /**
   * GET The src file fo the target class <br>
   * 
   * @param clazz
   * @return
   */
  public static File getSrcPath(final Class<?> clazz) {
    return getSrcPath(clazz, "src/");
  }

  /**
   * GET The directory of the Java src folder class is located <br>
   * 
   * @param clazz
   * @return
   */
  public static File getMainSrcPackagePath(final Class<?> clazz) {
    return getSrcPackagePath(clazz, "src/main/java/");
  }

  /**
   * GET The src file fo the target class <br>
   * 
   * @param clazz
   * @return
   */
  public static File getMainSrcPath(final Class<?> clazz) {
    return getSrcPath(clazz, "src/main/java/");
  }

  /**
   * GET The directory of the test src folder class is located <br>
   * 
   * @param clazz
   * @return
   */
  public static File getTestSrcPackagePath(final Class<?> clazz) {
    return getSrcPackagePath(clazz, "src/test/java/");
  }

  /**
   * GET The src file fo the target class <br>
   * 
   * @param clazz
   * @return
   */
  public static File getTestSrcPath(final Class<?> clazz) {
    return getSrcPath(clazz, "src/test/java/");
  }

  /**
   * 获取文件文件
   * 
   * @param name
   * @return
   */
  private static File getProFile(final String name) {
    if (name == null) {
      return null;
    }
    return new File(name);
  }

  /**
   * 检查路径是否已/结尾
   * 
   * @param name
   * @return
   */
  private static String checkPath(final String name) {
    // Null or empty gives no prefix. Otherwise a slash is added only when it is missing.
    if (name == null || name.equals("")) {
      return "";
    }
    if (name.endsWith("/")) {
      return name;
    }
    return name + "/";
  }

  /**
   * GET The src directory of the target class locate by given src directory<br>
   * USE CASES
   * <ul>
   * <li>you can use to explore the target class path of anyFolder by add anyFolder ex:
   * util/src/main/java/</li>
   * <li>you can use to explore the target class path of diristories of the given dir ex:
   * mvn/src/main/java/</li>
   * </ul>
   * 
   * @param clazz
   * @param sourceFileName
   * @return
   */
  public static File getSrcPackagePath(final Class<?> clazz, String sourceFileName) {
    sourceFileName = checkPath(sourceFileName);
    // For Bar in com.foo with util/src/main/java, this gives util/src/main/java/com/foo/.
    return getProFile(sourceFileName + getPackageRelativePath(clazz));
  }

  /**
   * GET The src file fo the target class locate by given src directory<br>
   * 
   * @param clazz
   * @param sourceFileName
   * @return
   */
  public static File getSrcPath(final Class<?> clazz, String sourceFileName) {
    sourceFileName = checkPath(sourceFileName);
    // For com.foo.Bar with src, this gives src/com/foo/Bar.java.
    return getProFile(sourceFileName + getSrcRelativePath(clazz));
  }

  /**
   * GET The path file relative to the project directory<br>
   * 
   * @param filename
   * @return
   */
  public static File getProPath(String filename) {
    filename = checkPath(filename);
    return getProFile(filename);
  }

  /**
   * GET file directory <br>
   * 
   * @param filename
   * @return
   */
  public static File getProFilePath(String filename) {
    filename = checkPath(filename);
    if (filename == null) {
      filename = "";
    }
    // checkPath returns either an empty string or one ending in a slash, so conf gives file/conf/
    // and null gives file/.
    return getProPath("file/" + filename);
  }

}
