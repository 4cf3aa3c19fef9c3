// Stand-in for the framework's Fox constants.
package com.tridium.fox.session;

import com.tridium.fox.sys.LocalizableExceptionTranslator;

public final class Fox
{
  public static LocalizableExceptionTranslator exceptionTranslator = new LocalizableExceptionTranslator();
}
