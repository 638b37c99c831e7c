/*
 * Drives the SagePayUSB bean as a form does, setting and reading properties by name, with
 * terminal.status set before each request to pick the expected outcome. Setter and getter both go
 * through ID.registerProperty, so one name always maps to the same ID.
 */
package com.core.javanet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import oracle.forms.properties.ID;

import org.junit.Test;

public class SagePayUSBTest
{
	private final SagePayUSB bean = new SagePayUSB();

	/* set_custom_property as a form calls it */
	private void set(String name, String value)
	{
		assertTrue(bean.setProperty(ID.registerProperty(name), value));
	}

	/* get_custom_property as a form calls it */
	private Object get(String name)
	{
		return bean.getProperty(ID.registerProperty(name));
	}

	@Test
	public void saleAnswersAuthCodeSchemeAndCardDigits()
	{
		System.setProperty("terminal.status", "0");
		set("SETSALEAMOUNT", "1250");
		set("SETSALETRANSACTION", "TRUE");
		set("SETCOMPANYNAME", "Acme");
		set("SETCOMPANYADDRESS1", "1 High Street");
		// The reply is SUCCESS, then six digits, the scheme VISA and the card digits 0006, with no
		// separators.
		assertTrue(get("SALEREQUEST").toString().matches("SUCCESS[0-9]{6}VISA0006"));
	}

	@Test
	public void terminalStatusGivesReply()
	{
		// Each pair is a status and the exact reply expected for it: for these statuses the reply
		// is only the prefix text, ending in a colon and space.
		String[][] replies = {{"-1", "Transaction Failed: "}, {"1", "Transaction Aborted: "}, {"2", "Transaction Declined: "},
			{"3", "Transaction Cancelled: "}, {"7", "Error: No Txn Code: "}};
		for (String[] reply : replies)
		{
			System.setProperty("terminal.status", reply[0]);
			assertEquals(reply[1], get("SALEREQUEST"));
		}
	}

	@Test
	public void receiptHoldsSaleValuesAndOnlyUpperCaseFalseIsRefund()
	{
		System.setProperty("terminal.status", "0");
		set("SETSALEAMOUNT", "1250");
		set("SETSALETRANSACTION", "FALSE");
		set("SETCOMPANYNAME", "Acme");
		set("SETCOMPANYADDRESS1", "1 High Street");
		get("SALEREQUEST");
		String receipt = get("RECEIPT").toString();
		// The amount 1250 appears as 12.50; FALSE makes it a refund, while the lower-case false
		// below gives a SALE line.
		assertTrue(receipt, receipt.contains("Acme") && receipt.contains("1 High Street") && receipt.contains("REFUND 12.50"));
		set("SETSALETRANSACTION", "false");
		get("SALEREQUEST");
		assertTrue(get("RECEIPT").toString().contains("SALE 12.50"));
	}
}
