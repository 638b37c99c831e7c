package com.core.javanet;

import oracle.forms.properties.ID;
import oracle.forms.ui.VBean;

public class SagePayUSB extends VBean 
{
	
	/*Java DLL mapper */
	static 
	{    
       // A failed load is only logged, so the class still loads; each native call then throws
       // UnsatisfiedLinkError, which getProperty turns into a FAILURE^ reply.
       try 
       {
           System.loadLibrary("CppSagePayUSB");  
       } 
       catch (UnsatisfiedLinkError e) 
       {
           System.err.println("Unable to load CppSagePayUSB library " + e);
       }
       catch (RuntimeException e) 
       {
           System.err.println("Runtime exception while loading library CppSagePayUSB" + e);
       }
    }

	/*DLL */
	public native String ConnectC (double sagePayTranRefNo);
	public native int Transaction(int amount, boolean transactionType, String company, String add1, String add2, String add3, String add4);
	public native String TransactionReceipt();
	public native String GetAuthCode();
	public native String GetCardNo();
	public native String GetScheme();
	
	/*Variables*/
	private static int saleAmount = 0;
	/**
	 * These fields are static, so every bean in the JVM shares one set of sale values, and each
	 * keeps its value until set again. saleTransaction is false and companyName is null until
	 * Forms sets them.
	 */
	private static boolean saleTransaction;
	private static String companyName;
	private static String companyAddress1=" ";
	private static String companyAddress2=" ";
	private static String companyAddress3=" ";
	private static String companyAddress4=" ";
	private static String message="";
	
	
	/*Properties from forms*/
	protected static final ID SETSALEAMOUNT 		= ID.registerProperty("SETSALEAMOUNT"); 
	protected static final ID SETSALETRANSACTION 	= ID.registerProperty("SETSALETRANSACTION");
	protected static final ID SETCOMPANYNAME   		= ID.registerProperty("SETCOMPANYNAME");
	protected static final ID SETCOMPANYADDRESS1   	= ID.registerProperty("SETCOMPANYADDRESS1");
	protected static final ID SETCOMPANYADDRESS2   	= ID.registerProperty("SETCOMPANYADDRESS2");
	protected static final ID SETCOMPANYADDRESS3   	= ID.registerProperty("SETCOMPANYADDRESS3");
	protected static final ID SETCOMPANYADDRESS4   	= ID.registerProperty("SETCOMPANYADDRESS4");
	protected static final ID SALEREQUEST    		= ID.registerProperty("SALEREQUEST");     
	protected static final ID RECEIPT   			= ID.registerProperty("RECEIPT");     
	
	
	/*Set Properties ie information from forms*/
	@Override
	public boolean setProperty(ID prop, Object value)
	{
		// A null value throws NullPointerException in every branch here, and a non-integer amount
		// throws NumberFormatException; neither is caught.
		if(prop == SETSALEAMOUNT) 
		{
			/*Parse is required since a value is set to a property*/
			saleAmount = Integer.parseInt(value.toString());
			/*Troubleshooting*/
			System.out.println("Setting sale amount: " + saleAmount);
			return true;
		}
		else if(prop == SETSALETRANSACTION) 
		{
			/*Anything other than "FALSE" counts as a sale*/
			if (value.equals("FALSE"))
			{
				// The match is case-sensitive, so "false" still counts as a sale.
				saleTransaction = false;
			}
			else
			{
				saleTransaction = true;
			}
			/*Troubleshooting*/
			System.out.println("Setting sale transaction type - sale?: " + saleTransaction);
			return true;
		}
		else if(prop == SETCOMPANYNAME)
		{
			companyName = value.toString();
			System.out.println("Setting company: " + companyName);
			return true;
		}
		else if(prop == SETCOMPANYADDRESS1)
		{
			companyAddress1 = value.toString();
			System.out.println("Setting add1: " + companyAddress1);
			return true;
		}
		else if(prop == SETCOMPANYADDRESS2)
		{
			companyAddress2 = value.toString();
			System.out.println("Setting add2: " + companyAddress2);
			return true;
		}
		else if(prop == SETCOMPANYADDRESS3)
		{
			companyAddress3 = value.toString();
			System.out.println("Setting add3: " + companyAddress3);
			return true;
		}
		else if(prop == SETCOMPANYADDRESS4)
		{
			companyAddress4 = value.toString();
			System.out.println("Setting add4: " + companyAddress4);
			return true;
		}
		else
		{
		 return super.setProperty(prop, value);
		}   
	}
	
	
	
	
	/*Get Properties ie send data to forms*/
	@Override
	public Object getProperty(ID prop) 
	{
		if(prop == SALEREQUEST) 
		{
			/*This processes the sale request passes through to the public string below*/
			try 	
			{
				// Any Exception or Error, including a missing native library, becomes "FAILURE^"
				// plus its text instead of reaching Forms.
				return saleRequest();
			} 
			catch (Exception ex) 
			{
				/*Troubleshooting*/
				System.out.println(ex.toString());
				message = "FAILURE^" + ex.toString();
			} 
			catch (Error e) 
			{
				/*Troubleshooting*/
				System.out.println(e.toString());
				message = "FAILURE^" + e.toString();
			}
			return message;
		}
		/*run this once you want the receipt to print*/
		else if(prop ==RECEIPT)
		{
			/*This fetches the receipt through the public string below*/
			try 	
			{
				// Failures are reported the same way as for SALEREQUEST.
				return getReceipt();
			} 
			catch (Exception ex) 
			{
				/*Troubleshooting*/
				System.out.println(ex.toString());
				message = "FAILURE^" + ex.toString();
			} 
			catch (Error e) 
			{
				/*Troubleshooting*/
				System.out.println(e.toString());
				message = "FAILURE^" + e.toString();
			}
			return message;
		}
		else
		{
			return super.getProperty(prop);
		}
	}
	
	
	/*Receipt Function*/
	public String getReceipt()
	{
		String receipt = "";
		
		//Get the receipt from the DLL
		receipt = TransactionReceipt();
			
		System.out.println("Receipt:\n" + receipt);
		//set receipt to forms
		return receipt;
	}
	
	
	/**
	 * Sends the stored values to the library and maps its status code to the reply: 0 success, -1
	 * failed, 1 aborted, 2 declined, 3 cancelled, anything else an unknown-code error.
	 */
	public String saleRequest()
	{
		/*Troubleshooting*/
		System.out.println("In sale request.");
		//Run transaction through to DLL - the DLL returns a status code
		int sagePayStatus = Transaction(saleAmount, saleTransaction, companyName, companyAddress1, companyAddress2, companyAddress3, companyAddress4);
		System.out.println(" Response from C# " + sagePayStatus);
		
		
		if (sagePayStatus == -1)
		{
			message = "Transaction Failed: " ;
		}
		else if (sagePayStatus == 0)
		{
			String cardNum = "";
			String AuthNum = "";		
			String scheme = "";
		
			// Card number, auth code and scheme are read only after status 0.
			cardNum = GetCardNo();
		
			AuthNum = GetAuthCode();
		
			// The fields are joined with no separator, e.g. "AB12", "S" and "1234" give
			// "SUCCESSAB12S1234", so the reader must know each field's length.
			scheme = GetScheme();
			/*This sends the information back to forms in the string format*/
			message = "SUCCESS" + AuthNum + scheme + cardNum;
		}
		else if (sagePayStatus == 1)
		{
			message = "Transaction Aborted: " ;
		}
		else if (sagePayStatus == 2)
		{
			message = "Transaction Declined: ";
		}
		else if (sagePayStatus == 3)
		{
			message = "Transaction Cancelled: ";
		}
		else
		{
			message = "Error: No Txn Code: "; 
		}
		
	return message;	
		
	}
	
}
