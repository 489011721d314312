/*
 * Swaps System.out for a UTF-8 buffer, runs Main.main with no arguments, and restores the stream
 * in finally even if main throws. It then checks the two printed nicknames, dropping '\r' so the
 * check holds with either line ending.
 */
package com.teltavo.hlgy;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MainTest {

	@Test
	public void printsTheNicknamesOfTheTenantList() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			Main.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("小明\ntester\n", printed.toString("UTF-8").replace("\r", ""));
	}
}
