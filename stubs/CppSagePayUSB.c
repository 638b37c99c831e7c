/* Stand-in for CppSagePayUSB, the native library that drives the USB card terminal: the system
   property terminal.status (default 0) is the terminal's answer, and terminal.card (default
   4929000000006) the card presented. Each transaction's card, scheme, auth code and receipt are
   kept for the calls that follow it. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static char receipt[4096], authCode[7], cardNo[5], scheme[11];
static unsigned approved;

/* Copies the system property name, or fallback when it is not set, into out */
static void property(JNIEnv *env, const char *name, const char *fallback, char *out, size_t size)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	jstring value = (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, fallback));
	const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
	snprintf(out, size, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, value, chars);
}

/* Adds what format gives to the receipt, cut off where the receipt is full */
static void append(const char *format, ...)
{
	size_t used = strlen(receipt);
	va_list args;
	va_start(args, format);
	vsnprintf(receipt + used, sizeof receipt - used, format, args);
	va_end(args);
}

/* Adds a line to the receipt; a null string counts as empty */
static void line(JNIEnv *env, jstring text)
{
	const char *chars = text ? (*env)->GetStringUTFChars(env, text, NULL) : "";
	append("%s\n", chars);
	if (text)
	{
		(*env)->ReleaseStringUTFChars(env, text, chars);
	}
}

JNIEXPORT jint JNICALL Java_com_core_javanet_SagePayUSB_Transaction(JNIEnv *env, jobject bean, jint amount, jboolean transactionType,
	jstring company, jstring add1, jstring add2, jstring add3, jstring add4)
{
	char status[32], card[64];
	long long pence = amount < 0 ? -(long long) amount : amount;
	size_t digits;
	int code;
	property(env, "terminal.status", "0", status, sizeof status);
	property(env, "terminal.card", "4929000000006", card, sizeof card);
	code = atoi(status);
	digits = strlen(card);
	snprintf(cardNo, sizeof cardNo, "%s", card + (digits > 4 ? digits - 4 : 0));
	snprintf(scheme, sizeof scheme, "%s", card[0] == '4' ? "VISA" : card[0] == '5' ? "MASTERCARD" : card[0] == '3' ? "AMEX" : "OTHER");
	authCode[0] = '\0';
	receipt[0] = '\0';
	line(env, company);
	line(env, add1);
	line(env, add2);
	line(env, add3);
	line(env, add4);
	append("%s %s%lld.%02lld\n", transactionType ? "SALE" : "REFUND", amount < 0 ? "-" : "", pence / 100, pence % 100);
	if (code == 0)
	{
		snprintf(authCode, sizeof authCode, "%06u", ++approved % 1000000u);
		append("%s ****%s AUTH %s\n", scheme, cardNo, authCode);
	}
	else
	{
		append("NOT AUTHORISED\n");
	}
	return code;
}

JNIEXPORT jstring JNICALL Java_com_core_javanet_SagePayUSB_TransactionReceipt(JNIEnv *env, jobject bean)
{
	return (*env)->NewStringUTF(env, receipt);
}

JNIEXPORT jstring JNICALL Java_com_core_javanet_SagePayUSB_GetAuthCode(JNIEnv *env, jobject bean)
{
	return (*env)->NewStringUTF(env, authCode);
}

JNIEXPORT jstring JNICALL Java_com_core_javanet_SagePayUSB_GetCardNo(JNIEnv *env, jobject bean)
{
	return (*env)->NewStringUTF(env, cardNo);
}

JNIEXPORT jstring JNICALL Java_com_core_javanet_SagePayUSB_GetScheme(JNIEnv *env, jobject bean)
{
	return (*env)->NewStringUTF(env, scheme);
}

JNIEXPORT jstring JNICALL Java_com_core_javanet_SagePayUSB_ConnectC(JNIEnv *env, jobject bean, jdouble sagePayTranRefNo)
{
	char reply[400];
	snprintf(reply, sizeof reply, "CONNECTED %.0f", sagePayTranRefNo);
	return (*env)->NewStringUTF(env, reply);
}
