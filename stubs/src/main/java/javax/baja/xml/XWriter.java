// Stand-in for the framework's XWriter: writes XML text as UTF-8.
package javax.baja.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class XWriter
{
  public XWriter(OutputStream out) { this.out = new OutputStreamWriter(out, StandardCharsets.UTF_8); }
  public XWriter(File file) throws IOException { this(new FileOutputStream(file)); }

  public XWriter w(Object s) throws IOException { out.write(String.valueOf(s)); return this; }
  public XWriter w(char c) throws IOException { out.write(c); return this; }
  public XWriter indent(int n) throws IOException
  {
    for (int i = 0; i < n; i++) out.write("  ");
    return this;
  }
  public XWriter safe(String s) throws IOException
  {
    return w(s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
      .replace("\n", "&#x0a;").replace("\r", "&#x0d;"));
  }
  public void flush() throws IOException { out.flush(); }
  public void close() throws IOException { out.close(); }

  private final Writer out;
}
