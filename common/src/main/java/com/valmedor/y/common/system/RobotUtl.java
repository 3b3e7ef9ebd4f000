package com.valmedor.y.common.system;

import java.awt.Robot;
import java.awt.event.InputEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers that drive one shared java.awt.Robot to send keyboard, mouse-button and wheel
 * events.
 */
public class RobotUtl {

	private static final Logger log = LoggerFactory.getLogger(RobotUtl.class);

	private static Robot robot = null;

	static {
		try {
			robot = new Robot();
		} catch (Exception e) {
			log.warn("robot is not created", e);
		}
	}

	private RobotUtl() {
	}

	/**
	 * Returns null if the Robot could not be created in the static block.
	 */
	public static Robot getRobot() {
		return robot;
	}

	public static void pressKeyUp(int keyvalue) {
		robot.keyRelease(keyvalue);
	}

	public static void pressKeyDown(int keyvalue) {
		robot.keyPress(keyvalue);
	}

	/**
	 * Press then release, with no delay in between.
	 */
	public static void pressKey(int keyvalue) {
		RobotUtl.pressKeyDown(keyvalue);
		RobotUtl.pressKeyUp(keyvalue);
	}

	public static void clickDown() {
		robot.mousePress(InputEvent.BUTTON1_MASK);
	}

	public static void clickUp() {
		robot.mouseRelease(InputEvent.BUTTON1_MASK);
	}

	/**
	 * Each click sends the left button down and then up. The right and middle clicks below work
	 * the same way with their own buttons.
	 */
	public static void click() {
		RobotUtl.clickDown();
		RobotUtl.clickUp();
	}

	public static void rightClickDown() {
		robot.mousePress(InputEvent.BUTTON3_MASK);
	}

	public static void rightClickUp() {
		robot.mouseRelease(InputEvent.BUTTON3_MASK);
	}

	public static void rightClick() {
		RobotUtl.rightClickDown();
		RobotUtl.rightClickUp();
	}

	public static void middleClickDown() {
		robot.mousePress(InputEvent.BUTTON2_MASK);
	}

	public static void middleClickUp() {
		robot.mouseRelease(InputEvent.BUTTON2_MASK);
	}

	public static void middleClick() {
		RobotUtl.middleClickDown();
		RobotUtl.middleClickUp();
	}

	/**
	 * Negative amounts scroll up or away from the user, positive amounts scroll down or toward the
	 * user.
	 */
	public static void scroll(int wheelAmt) {
		robot.mouseWheel(wheelAmt);
	}

}
