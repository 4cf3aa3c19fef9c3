// Stand-in for the framework's LocalizableRuntimeException: a failure whose text comes from a lexicon.
package javax.baja.sys;

import java.text.MessageFormat;
import javax.baja.util.Lexicon;

public class LocalizableRuntimeException extends BajaRuntimeException
{
  public LocalizableRuntimeException(String module, String key) { this(module, key, null); }
  public LocalizableRuntimeException(String module, String key, Object[] args)
  {
    super(MessageFormat.format(Lexicon.make(module).getText(key), args == null ? new Object[0] : args));
    this.module = module;
    this.key = key;
    this.args = args;
  }
  public String getLexiconModule() { return module; }
  public String getLexiconKey() { return key; }
  public Object[] getLexiconArgs() { return args; }

  private final String module;
  private final String key;
  private final Object[] args;
}
