/*
 * Runs FormsHost in a child JVM on target/classes. It sets a sale amount on the SagePayUSB bean
 * and requests a sale. A missing native library must then print as a FAILURE reply while the
 * process still exits 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Scanner;

import org.junit.Test;

public class FormsHostTest
{
	/* Started as a user starts it, but with no terminal library on the library path */
	@Test
	public void saleRequestWithoutTerminalLibraryAnswersFailure() throws Exception
	{
		Process host = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.library.path=src",
			"-cp", "target/classes", "FormsHost", "com.core.javanet.SagePayUSB", "SETSALEAMOUNT=100", "SALEREQUEST")
			.redirectErrorStream(true).start();
		// The \A delimiter makes next() return the whole stream as one token; reading it before
		// waitFor keeps the child from blocking on a full pipe.
		String output = new Scanner(host.getInputStream()).useDelimiter("\\A").next();
		assertEquals(0, host.waitFor());
		assertTrue(output, output.contains("Setting sale amount: 100"));
		assertTrue(output, output.contains("SALEREQUEST=FAILURE^java.lang.UnsatisfiedLinkError: 'int com.core.javanet.SagePayUSB.Transaction("));
	}
}
