/*
 * Opens a small Swing window holding a text field and drives the real pointer and keyboard through
 * RobotUtl. The pointer is moved onto the field, which is then clicked with each button, scrolled
 * and typed into. The test checks both the field's text and the order of the buttons its listener
 * saw. The frame is disposed in finally even when an assertion fails.
 */
package com.valmedor.y.common;

import static org.junit.Assert.assertEquals;

import com.valmedor.y.common.system.RobotUtl;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Keys and clicks reach a real window. Needs a display: the README runs Maven under
 * xvfb-run.
 */
public class RobotTest {

	@Test
	public void keysAndClicksReachAWindow() throws Exception {
		final JTextField field = new JTextField(10);
		final List<Integer> buttons = new ArrayList<Integer>();
		final JFrame frame = new JFrame("robot");
		field.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				buttons.add(e.getButton());
			}
		});
		// The window is built and shown on the event thread, and invokeAndWait returns only after
		// that has run.
		SwingUtilities.invokeAndWait(() -> {
			frame.add(field);
			frame.setBounds(50, 50, 200, 80);
			frame.setVisible(true);
		});
		try {
			// Waiting for idle plus a delay lets the window appear on screen before its position
			// is read.
			RobotUtl.getRobot().waitForIdle();
			RobotUtl.getRobot().delay(300);
			Point at = field.getLocationOnScreen();
			// The point lies 20 pixels in from the field's left edge at half its height, so every
			// event lands on the field.
			RobotUtl.getRobot().mouseMove(at.x + 20, at.y + field.getHeight() / 2);
			RobotUtl.click();
			RobotUtl.rightClick();
			RobotUtl.middleClick();
			RobotUtl.scroll(1);
			RobotUtl.pressKey(KeyEvent.VK_A);
			RobotUtl.pressKey(KeyEvent.VK_B);
			RobotUtl.getRobot().waitForIdle();
			RobotUtl.getRobot().delay(300);
			assertEquals("ab", field.getText());
			// MouseEvent numbers the left button 1, the middle 2 and the right 3, so this is the
			// order click, rightClick, middleClick; the scroll adds no click.
			assertEquals("[1, 3, 2]", buttons.toString());
		} finally {
			frame.dispose();
		}
	}
}
