// Stand-in for the framework's Lexicon: a module's texts, read from lexicon/<module>.lexicon on the class path.
package javax.baja.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import javax.baja.sys.Sys;

public class Lexicon
{
  public static Lexicon make(Class cls) { return make(Sys.getRegistry().getModuleFor(cls).getModuleName()); }

  public static Lexicon make(String module)
  {
    Properties p = new Properties();
    try (InputStream in = Lexicon.class.getClassLoader().getResourceAsStream("lexicon/" + module + ".lexicon"))
    {
      if (in != null) p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
    }
    catch (Exception e)
    {
    }
    return new Lexicon(module, p);
  }

  private Lexicon(String module, Properties texts)
  {
    this.module = module;
    this.texts = texts;
  }
  public String getModuleName() { return module; }
  public String getText(String key) { return texts.getProperty(key, key); }
  public String getTextAsName(String key) { return getText(key); }

  private final String module;
  private final Properties texts;
}
