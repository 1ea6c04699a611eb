/*
 * Creates the IVerify implementation named by the Verify_Class setting through reflection, so the
 * verifier is chosen in configuration rather than in code.
 */
package com.caldalix.Verify;

import com.caldalix.Helper.ConfigHelper;

import java.lang.reflect.Constructor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VerifyManager {
private static final String VERIFY_CLASS = "Verify_Class";
    private VerifyManager() {
    }

    public static IVerify CreateVerify() throws Exception {

    Log log = LogFactory.getLog(VerifyManager.class);
	String verifyClassName = ConfigHelper
				.GetAppSettings(VERIFY_CLASS);
		// A missing or empty setting throws, while every later failure returns null, so callers
		// must handle both outcomes.
		if (verifyClassName == null || verifyClassName.equals("")) {
            log.error("java验证类未找到!");
			throw new Exception("java验证类未找到！");


		}
		// The class needs a public constructor with no parameters, and a class that is not an
		// IVerify fails at the cast below.
		try {
			// Load the configured verification class
			Class verifyClass = Class.forName(verifyClassName);
			// Get the no-arg constructor
			Constructor ctor = verifyClass.getConstructor(null);
			log.info("the system is initial success!");
			return (IVerify) ctor.newInstance(null);
		} catch (Throwable t) {
			// Failed to activate the verification mechanism
			System.err.println(t);

            // Any Throwable, including a missing class or an error thrown by the constructor, is
            // printed to standard error and logged instead of being propagated.
            log.error(new StringBuffer("verifyManager初始化java验证类出错:").
                      append(t).toString());
			return null;

		}

   }

}
