/*
 * Formats strings through one Log4j MessageFactory built from Log4j's default factory class, so
 * format follows the placeholder rules of Log4j logging calls.
 */
package com.valmedor.y.common.string;

import org.apache.logging.log4j.message.Message;
import org.apache.logging.log4j.message.MessageFactory;
import org.apache.logging.log4j.spi.AbstractLogger;

/**
 *
 * 字符串格式化工具
 */
public class StringFormatUtl {

	// 消息工厂
	private static MessageFactory messageFactory = createDefaultMessageFactory();

	/**
	 * 创建消息
	 *
	 * @return
	 */
	private static MessageFactory createDefaultMessageFactory() {
		try {
			return AbstractLogger.DEFAULT_MESSAGE_FACTORY_CLASS.newInstance();
		} catch (InstantiationException | IllegalAccessException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * @param format
	 * @param args   String类型格式化的拓展
	 * @return
	 */
	public static String format(String format, Object... args) {
		// A null format gives null instead of reaching the factory.
		if (format == null) return null;

		Message message = messageFactory.newMessage(format, args);
		return message.getFormattedMessage();
	}
}
