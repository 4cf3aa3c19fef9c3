// Stand-in for the framework's LocalizableExceptionTranslator: a failure to a fox message and back,
// keeping a localizable failure's lexicon module, key and arguments.
package com.tridium.fox.sys;

import com.tridium.fox.message.FoxMessage;
import com.tridium.fox.session.ServerException;
import javax.baja.sys.LocalizableRuntimeException;

public class LocalizableExceptionTranslator
{
  public FoxMessage exceptionToMessage(Throwable t)
  {
    FoxMessage m = new FoxMessage();
    m.add("exception", t.toString());
    if (t instanceof LocalizableRuntimeException)
    {
      LocalizableRuntimeException e = (LocalizableRuntimeException)t;
      m.add("lexModule", e.getLexiconModule());
      m.add("lexKey", e.getLexiconKey());
      Object[] args = e.getLexiconArgs() == null ? new Object[0] : e.getLexiconArgs();
      m.add("lexArgs", args.length);
      for (int i = 0; i < args.length; i++) m.add("lexArg" + i, String.valueOf(args[i]));
    }
    return m;
  }

  public Exception messageToException(FoxMessage m)
  {
    String module = m.getString("lexModule", null);
    if (module == null) return new ServerException(m.getString("exception"));
    Object[] args = new Object[m.getInt("lexArgs", 0)];
    for (int i = 0; i < args.length; i++) args[i] = m.getString("lexArg" + i);
    return new LocalizableRuntimeException(module, m.getString("lexKey"), args);
  }
}
