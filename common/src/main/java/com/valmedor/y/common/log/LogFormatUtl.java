/*
 * Formats text with Log4j's default message factory, so "{}" placeholders in a format are filled
 * from the arguments as a Log4j logger would; throwables are first turned into text by
 * ExceptionUtl.getExceptionDetail.
 */
package com.valmedor.y.common.log;

import com.valmedor.y.common.exception.ExceptionUtl;

import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.message.Message;
import org.apache.logging.log4j.message.MessageFactory;
import org.apache.logging.log4j.spi.AbstractLogger;

public class LogFormatUtl {

  /**
   * Built once at class load; if it cannot be created, the RuntimeException makes class
   * initialisation fail.
   */
  private static MessageFactory messageFactory = createDefaultMessageFactory();

  private static MessageFactory createDefaultMessageFactory() {
    try {
      return AbstractLogger.DEFAULT_MESSAGE_FACTORY_CLASS.newInstance();
    } catch (final InstantiationException | IllegalAccessException e) {
        throw new RuntimeException(e);
    }
  }
  
  public static String log(String content) {
	  Message message = messageFactory.newMessage(content);
	  return message.getFormattedMessage();
  }
  
  public static String log(Throwable t) {
	  String stringMessage=ExceptionUtl.getExceptionDetail(t);
	  Message message = messageFactory.newMessage(stringMessage);
	  return message.getFormattedMessage();
  }
  
  public static String log(String format, Object... args) {
	  List<Object> params = new LinkedList<Object>();
	  if(args != null)
	  {
		  for(Object arg : args)
		  {
			  // Replacing each Throwable with its detail string makes it plain text that fills a
			  // placeholder.
			  if(arg instanceof Throwable)
				  params.add(ExceptionUtl.getExceptionDetail((Throwable)arg));
			  else
				  params.add(arg);
		  }
	  }
	  Message message = messageFactory.newMessage(format,params.toArray());
	  return message.getFormattedMessage();
  }
}
