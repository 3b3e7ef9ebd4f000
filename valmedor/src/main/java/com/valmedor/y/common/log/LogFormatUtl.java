/*
 * Formats log text through a log4j message factory built once when the class loads; each log
 * overload wraps its input in a Message and returns that message's formatted string. Throwables,
 * whether passed alone or among the arguments, are first turned into text by
 * ExceptionUtl.getExceptionDetail.
 */
package com.valmedor.y.common.log;

import com.valmedor.y.common.exception.ExceptionUtl;

import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.message.Message;
import org.apache.logging.log4j.message.MessageFactory;
import org.apache.logging.log4j.spi.AbstractLogger;

/**
 * log方法工具<br>
 * 用于复写log方法的参数转换<br>
 * 
 */
public class LogFormatUtl {

  /**
   * Shared by every log overload and set only by the static block below.
   */
  private static MessageFactory messageFactory = null;

  private static MessageFactory createDefaultMessageFactory() {
    try {
      return AbstractLogger.DEFAULT_MESSAGE_FACTORY_CLASS.newInstance();
    } catch (final InstantiationException e) {
      // Any instantiation failure becomes unchecked, so class initialization fails and no log
      // method can run.
      throw new RuntimeException(e);
    } catch (final IllegalAccessException e) {
      throw new RuntimeException(e);
    }
  }

  static {
    messageFactory = createDefaultMessageFactory();
  }

  /**
   * 复写log方法1参数调用
   * 
   * @param content
   * @return
   */
  public static String log(final String content) {
    final Message message = messageFactory.newMessage(content);
    return message.getFormattedMessage();
  }

  /**
   * 复写log方法1参数调用
   * 
   * @param t
   * @return
   */
  public static String log(final Throwable t) {
    final String stringMessage = ExceptionUtl.getExceptionDetail(t);
    final Message message = messageFactory.newMessage(stringMessage);
    return message.getFormattedMessage();
  }

  /**
   * 复写log方法多参数调用 <br>
   * 
   * @param format
   * @param args
   * @return
   */
  public static String log(final String format, final Object... args) {
    final List<Object> params = new LinkedList<>();
    // A null args array yields an empty parameter array rather than failing.
    if (args != null) {
      for (final Object arg : args) {
        // Each Throwable argument is replaced by its detail string, so its placeholder receives
        // that text.
        if (arg instanceof Throwable) {
          params.add(ExceptionUtl.getExceptionDetail((Throwable) arg));
        } else {
          params.add(arg);
        }
      }
    }
    final Message message = messageFactory.newMessage(format, params.toArray());
    return message.getFormattedMessage();
  }
}
