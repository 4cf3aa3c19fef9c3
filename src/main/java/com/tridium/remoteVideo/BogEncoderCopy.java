package com.tridium.remoteVideo;

import com.tridium.sys.schema.ComponentSlotMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import javax.baja.category.BCategoryMask;
import javax.baja.io.ValueDocEncoder;
import javax.baja.log.Log;
import javax.baja.naming.SlotPath;
import javax.baja.registry.TypeInfo;
import javax.baja.security.BPermissions;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BFloat;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLink;
import javax.baja.sys.BLong;
import javax.baja.sys.BModule;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.virtual.BVirtualComponentSpace;
import javax.baja.xml.XWriter;

/**
 * XML encoder for Baja object graphs in the bog format.
 */
public class BogEncoderCopy
  extends XWriter
{

////////////////////////////////////////////////////////////////
// Framework
////////////////////////////////////////////////////////////////

  public static String marshal(BValue val)
  	throws IOException
	{
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    ValueDocEncoder ved = new ValueDocEncoder(out);
	    ved.encode(val);
	    ved.close();
	    
	    return new String(out.toByteArray());
	}

  public Context getContext() { return context; }

  public boolean isSyncEncoder() { return false; }

  /**
   * Initialize the encoder with a stream.
   */
  public BogEncoderCopy(OutputStream out)
    throws IOException
  {
    super(out);
    init();
  }

  public BogEncoderCopy(File file) throws IOException
  {
    super(file);
    init();
  }

  /**
   * Initialize the encoder with a stream.
   */
  public BogEncoderCopy(OutputStream out, Context context)
    throws IOException
  {
    super(out);
    init();
    this.context = context;
  }

  public BogEncoderCopy(File file, Context context) throws IOException
  {
    super(file);
    init();
    this.context = context;
  }

  private void init()
  {
    this.indent         = 0;
    this.encodeComments = true;
    this.modules        = new HashMap(33);
    this.keys           = new HashMap(33);
  }

////////////////////////////////////////////////////////////////
// Options
////////////////////////////////////////////////////////////////

  /**
   * Are transient properties getting encoded?
   */
  public boolean isEncodeTransients() { return encodeTransients; }

  /**
   * Configure whether transient properties get encoded.  Transients
   * are always encoded with a slot flags encoding so that the importer
   * can place the slots into their default fuzzy state.  This allows
   * the encoder to use the defaultValue when appropriate.
   */
  public boolean setEncodeTransients(boolean encodeTransients)
  {
    boolean oldVal = this.encodeTransients;
    this.encodeTransients = encodeTransients;
    return oldVal;
  }

  /**
   * Are slot paths encoded as comments
   * for dynamic slots?
   */
  public boolean isEncodeComments() { return encodeComments; }

  /**
   * Configure the encoder to run "lightweight" and not encode
   * slotpaths as comments for dynamic slots.  Returns current
   * value.
   */
  public boolean setEncodeComments(boolean b)
  {
    boolean oldVal = this.encodeComments;
    this.encodeComments = b;
    return oldVal;
  }

////////////////////////////////////////////////////////////////
// Encoding
////////////////////////////////////////////////////////////////

  /**
   * Encode a value as a document to this XML stream
   */
  public void encodeDocument(BValue val) throws IOException
  {
    // The XML declaration promises UTF-8, so the underlying XWriter must write in that encoding
    // for the document to parse.
    w("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    w("<bajaObjectGraph version=\"1.0\">\n");
    encode(val);
    w("</bajaObjectGraph>\n");
    flush();
  }

  /**
   * Encode an unamed value to this XML stream
   */
  public void encode(BValue val) throws IOException
  {
    // Integer.MAX_VALUE as depth means the whole tree is walked; it is never decremented down to a
    // stub.
    encode(null, val, Integer.MAX_VALUE);
  }

  /**
   * Encode a named value (named property or child component)
   * to this XML stream.  The depth is used to indicate how
   * many levels to walk down the value getting sub-properties
   * and child components.  Use Integer.MAX_VALUE to encode
   * everything.  Use zero to encode the root, but not any of
   * its properties or children.
   */
  public void encode(String name, BValue val, int depth) throws IOException
  {
    // get permissions if we have a context
    BPermissions perms = BPermissions.all;
    // Without a context no permission checks are made anywhere in the encoding and every slot is
    // readable.
    if (context != null && val.isComponent())
    {
      perms = getPermissionsFor(val.asComponent());
      if (!perms.hasOperatorRead())
        throw new SecurityException("Missing op read permission on value");
    }

    // encode open element
    w("<p");
    if (name != null) wname(name);

    // check meta data on components
    if (val.isComponent())
    {
      BComponent c = (BComponent)val;

      // handle
      Object h = c.getHandle();
      if (h != null) whandle(h);

      // categories
      BCategoryMask m = c.getCategoryMask();
      if (!m.isNull()) wcategories(m);

      // a stub?
      Object spi = c.getComponentSpace();
      if (spi instanceof BVirtualComponentSpace)
      {
        // A component in a virtual space is flagged as a stub until its broker properties are
        // loaded, so the reader knows its slots are incomplete.
        if (!((ComponentSlotMap)c.fw(1)).isBrokerPropsLoaded())
          w(" stub=\"true\"");
      }
    }

    // encode type
    wtype(val);

    // encode the rest of the value
    encodeValue(val, depth, perms);
  }

  /**
   * Hook method called after the slots of a component have been encoded.
   */
  protected void encodingComponent(BComponent c)
  	throws IOException
	{
	    // by default do nothing;
	}

  /**
   * Hook method called when a component is encoded as a stub.
   */
  protected void encodingComponentStub(BComponent c)
  	throws IOException
	{
	    // by default do nothing;
	}

  /**
   * Hook method which sub-classes can use to filter out properties
   */
  protected boolean shouldSkip(BComplex complex, Property p, int flags)
  	throws IOException
	{
	    // by default never skip anything
	    return false;
	}

  private final void encodeSlot(BComplex complex, Slot slot, boolean forceType, int depth, BPermissions perms)
    throws IOException
  {
    if (slot == null)
      return;

    // determine if the slot is going to be fuzzy - for now we only
    // update the flags of frozen slots in certain non-structural situations
    int flags = complex.getFlags(slot);
    // When transients are not encoded, a transient slot is dropped unless it is a frozen property
    // whose flags differ from the default. In that case only the flags are written, so the
    // importer can restore the frozen slot's flags without its value.
    boolean flagUpdateOnly = false;
    if (!encodeTransients && (flags &Flags.TRANSIENT  )!= 0)
    {
      if (!slot.isProperty() || !slot.isFrozen() || flags == slot.getDefaultFlags())
        return;
      flagUpdateOnly = true;
    }

    // handle properties which have special case handling
    boolean fuzzy = true;
    Property prop = null;
    BValue val = null;
    int sec = 0;
    if (slot.isProperty() && !flagUpdateOnly)
    {
      prop = (Property)slot;

      // plain primitives
      if (encodePrimitive(complex, prop, flags))
        return;

      if (shouldSkip(complex, prop, flags))
          return;
      // other Complex values
      val = complex.get(prop);
      // Dynamic properties are never fuzzy, so their value is always written. Frozen simple values
      // are fuzzy only when equal to the declared default.
      fuzzy       = slot.isFrozen();
      if (fuzzy)
      {
        // Component - check for NullProxyExt fuzzy status
        if (val.isComponent())
        {
          // A frozen child component is left out only when it is a NullProxyExt on a non-sync
          // encoder. If that type could not be resolved, nullProxyExt is null and no component
          // counts as fuzzy.
          fuzzy = !isSyncEncoder() && val.getType().getTypeInfo() == nullProxyExt;
        }
        else
          fuzzy = prop.isEquivalentToDefaultValue(val);
      }
    }

    // check security rules for the slot - that there is enough permissions to read
    if (context != null)
    {
      sec = getSecurityMask(perms, slot, val, flags);
      if ((sec & SECURITY_INACCESSIBLE) != 0)
      {
        // An unreadable dynamic slot is dropped entirely. A frozen one must still appear because
        // the type defines it, so it is marked hidden instead.
        if (!slot.isFrozen()) return;
        else { flags |= Flags.HIDDEN; }
      }
      if ((sec & SECURITY_READONLY) != 0)
      { flags |= Flags.READONLY; }
    }

    // skip property if it is flags and fuzzy state are default
    if (flags == slot.getDefaultFlags() && fuzzy)
      return;

    // check if we should comment with slot handle
    boolean comment = slot.isDynamic() && (val instanceof BComponent);

    // write the slot and slot flags
    indent(indent);
    if (comment && encodeComments)
    {
      SlotPath path = ((BComponent)val).getSlotPath();
      if (path != null)
      {
        w("<!-- ").w(path.getBody()).w(" -->\n");
        indent(indent);
      }
    }
    if (slot.isProperty()) w("<p");
    else if (slot.isAction()) w("<a");
    else if (slot.isTopic()) w("<t");
    else throw new IllegalStateException();
    wname(slot.getName());
    // Flags are only written for slots on components; struct slots never carry a flags attribute.
    if ((slot.isDynamic() && flags != 0) || flags != slot.getDefaultFlags())
      if (complex.isComponent())
        wflags(flags);

    // dynamic slot facets
    BFacets facets = slot.getFacets();
    if (slot.isDynamic() && !facets.isNull())
      wfacets(facets);

    // child components - normal one or two pass
    if (val instanceof BComponent)
    {
      BComponent c = (BComponent)val;

      // handle
      Object h = c.getHandle();
      if (h != null) whandle(h);

      // categories
      BCategoryMask m = c.getCategoryMask();
      if (!m.isNull()) wcategories(m);

      // stub => broker
      if (depth == 0)
      {
        w(" stub=\"true\"");
      }
      else
      {
        Object spi = c.getComponentSpace();
        if (spi instanceof BVirtualComponentSpace)
        {
          if (!((ComponentSlotMap)c.fw(1)).isBrokerPropsLoaded())
            w(" stub=\"true\"");
        }
      }
    }

    // value only needs to go out if non-fuzzy
    if (prop != null && !fuzzy)
    {
      // we only need to encode type for dynamic properties
      if (prop.isDynamic() || forceType || !prop.isTypeFinal())
        wtype(val);

      // The child gets one less level than its parent. For example, depth 1 writes the children's
      // slots, and grandchild components become stubs.
      encodeValue(val, depth-1, perms);
    }
    else
      // fuzzy or not a property so we just close tag
      w("/>\n");
  }

  private final boolean encodePrimitive(BComplex complex, Property p, int flags)
    throws IOException
  {
    // we can never skip dynamic properties or cases
    // where the slot flags are non-default
    if (p.isDynamic() || flags != p.getDefaultFlags())
      return false;

    // never done on sync encoding
    int type = p.getTypeAccess();
    if (type == 7) return false;   // complex
    // Sync encoders always take the general path, so every property is written with its full
    // element form.
    if (isSyncEncoder()) return false;

    // cache the value in string form
    boolean safe = false;
    String val = null;
    switch(type)
    {
      case 0:   // boolean
        boolean boolval = complex.getBoolean(p);
        if (boolval == ((BBoolean)p.getDefaultValue()).getBoolean()) return true;
        val = BBoolean.encode(boolval);
        break;
      case 2:   // int
        int intval = complex.getInt(p);
        if (intval == ((BInteger)p.getDefaultValue()).getInt()) return true;
        val = BInteger.encode(intval);
        break;
      case 3:   // long
        long longval = complex.getLong(p);
        if (longval == ((BLong)p.getDefaultValue()).getLong()) return true;
        val = BLong.encode(longval);
        break;
      case 4:   // float
        float floatval = complex.getFloat(p);
        if (floatval == ((BFloat)p.getDefaultValue()).getFloat()) return true;
        val = BFloat.encode(floatval);
        break;
      case 5:   // double
        double doubleval = complex.getDouble(p);
        if (doubleval == ((BDouble)p.getDefaultValue()).getDouble()) return true;
        val = BDouble.encode(doubleval);
        break;
      case 6:   // string
        val = complex.getString(p);
        safe = true;
        if (val == ((BString)p.getDefaultValue()).getString()) return true;
        break;
      default:
        // Any other type access code, including 1, fails here instead of being silently skipped.
        throw new IllegalStateException(""+p.getTypeAccess());
    }

    // encode
    indent(indent);
    w("<p");
    wname(p.getName());
    w(" v=\"");
    if (safe) safe(val);
    else      w(val);
    w("\"/>\n");
    return true;
  }

  private final void encodeValue(BValue val, int depth, BPermissions perms)
    throws IOException
  {
    // handle simple values
    if (val.isSimple())
    {
      wvalue((BSimple)val).w("/>\n");
      return;
    }

    // skip components past limit
    if (val.isComponent() && depth < 0)
    {
      w(">");
      encodingComponentStub((BComponent)val); // possibly encode comment
      w("</p>\n");
      return;
    }

    // get new permissions
    if (val.isComponent())
      perms = getPermissionsFor(val.asComponent());

    // handle some common Struct BBIT special cases
    if (encodeStructValue(val)) return;

    // start content element
    w(">\n");
    indent++;

    // walk through each slot
    BComplex complex = (BComplex)val;
    // Slots are written in cursor order, which is the order the importer will see them.
    SlotCursor i = complex.getSlots();
    while(i.next())
    {
      encodeSlot(complex, i.slot(), false, depth, perms);
    }

    // callback for components
    if (complex.isComponent())
      encodingComponent(complex.asComponent());

    // close content element
    indent--;
    indent(indent);
    w("</p>\n");
  }

////////////////////////////////////////////////////////////////
// Struct BBIT Special Cases
////////////////////////////////////////////////////////////////

  private final boolean encodeStructValue(BValue val)
    throws IOException
  {
    if (val instanceof BStatusValue) return encodeStatusValue(val);
    if (val instanceof BLink)        return encodeLink(val);
    return false;
  }

  private final boolean encodeLink(BValue val)
    throws IOException
  {
    // Only the exact BLink type is shortened; subclasses fall through to the generic slot walk so
    // their extra slots are kept.
    if (val.getType() != BLink.TYPE) return false;

    BLink link = (BLink)val;
    w("><p");
    w(" n=\"sourceOrd\"").w(" v=\"").safe(link.getSourceOrd().encodeToString()).w("\"/>");
    w("<p").w(" n=\"sourceSlotName\"").w(" v=\"").safe(link.getSourceSlotName()).w("\"/>");
    w("<p").w(" n=\"targetSlotName\"").w(" v=\"").safe(link.getTargetSlotName()).w("\"/>");
    // enabled is written only when false, so the reader must treat a missing value as true.
    if (!link.getEnabled()) w("<p").w(" n=\"enabled\"").w(" v=\"false").w("\"/>");
    w("</p>\n");
    return true;
  }

  private final boolean encodeStatusValue(BValue val)
    throws IOException
  {
    // get value as a child property
    BStatus s = null;
    // Exact type matches only. Other status value types return false and are encoded slot by slot.
    if (val.getType() == BStatusNumeric.TYPE)
    {
      BStatusNumeric sn = (BStatusNumeric)val;
      w("><p").w(" n=\"value\"").w(" v=\"").w(BDouble.encode(sn.getValue())).w("\"/>");
      s = sn.getStatus();
    }
    else if (val.getType() == BStatusBoolean.TYPE)
    {
      BStatusBoolean sn = (BStatusBoolean)val;
      w("><p").w(" n=\"value\"").w(" v=\"").w(BBoolean.encode(sn.getValue())).w("\"/>");
      s = sn.getStatus();
    }
    else if (val.getType() == BStatusEnum.TYPE)
    {
      BStatusEnum sn = (BStatusEnum)val;
      w("><p").w(" n=\"value\"").w(" v=\"").w(sn.getValue().encodeToString()).w("\"/>");
      s = sn.getStatus();
    }
    else if (val.getType() == BStatusString.TYPE)
    {
      BStatusString sn = (BStatusString)val;
      w("><p").w(" n=\"value\"").w(" v=\"").safe(sn.getValue()).w("\"/>");
      s = sn.getStatus();
    }
    else
      return false;

    // The status child is omitted when it equals BStatus.DEFAULT, so the reader must assume the
    // default when none is present.
    if (!s.equals(BStatus.DEFAULT))
      w("<p").w(" n=\"status\"").w(" v=\"").safe(s.encodeToString()).w("\"/>");
    w("</p>\n");
    return true;
  }



////////////////////////////////////////////////////////////////
// Permissions
////////////////////////////////////////////////////////////////

  public BPermissions getPermissionsFor(BComponent comp)
  {
    if (context == null) return BPermissions.all;
    // Without a user there is nothing to check against, so everything is allowed.
    if (context.getUser() == null) return BPermissions.all;
    if (permissionsCache == null) permissionsCache = new HashMap();
    // Permissions are cached per component for the life of this encoder. A permission change made
    // during an encode is not seen.
    BPermissions perms = (BPermissions)permissionsCache.get(comp);
    if (perms == null)
    {
      perms = comp.getPermissions(context);
      permissionsCache.put(comp, perms);
    }
    return perms;
  }

  private final int getSecurityMask(BPermissions perms, Slot slot, BValue val, int flags)
  {
    // calculate inaccessible/readonly settings
    boolean inaccessible = false;
    boolean readonly     = false;
    // val is null when only a transient slot's flags are written.
    if (slot.isProperty() && val != null && val.isComponent())
    {
      BPermissions p = getPermissionsFor(val.asComponent());
      if (!p.has(BPermissions.operatorRead))
        inaccessible = true;
    }
    else if (slot.isAction())
    {
      // Actions need invoke permission at the level set by the OPERATOR flag. Other slots need
      // read permission to be seen and write permission to be editable.
      if ((flags & Flags.OPERATOR) != 0)
      {
        if (!perms.has(BPermissions.operatorInvoke))
          inaccessible = true;
      }
      else if (!perms.has(BPermissions.adminInvoke))
        inaccessible = true;
    }
    else if ((flags & Flags.OPERATOR) != 0)
    {
      if (!perms.has(BPermissions.operatorRead))
        inaccessible = true;
      else if (!perms.has(BPermissions.operatorWrite))
        readonly = true;
    }
    else
    {
      if (!perms.has(BPermissions.adminRead))
        inaccessible = true;
      else if (!perms.has(BPermissions.adminWrite))
        readonly = true;
    }

    // bit mask
    int mask = 0;
    if (inaccessible) mask |= SECURITY_INACCESSIBLE;
    if (readonly)     mask |= SECURITY_READONLY;
    return mask;
  }

  static final int SECURITY_INACCESSIBLE = 0x01;
  static final int SECURITY_READONLY     = 0x02;

////////////////////////////////////////////////////////////////
// Encoding Utils
////////////////////////////////////////////////////////////////

  /**
   * Encode the name attribute to the XML stream
   */
  private final BogEncoderCopy wname(String s) throws IOException
  {
    w(" n=\"").w(s).w('\"');
    return this;
  }

  /**
   * Encode the type attribute to the XML stream
   */
  private final BogEncoderCopy wtype(BObject obj) throws IOException
  {
    Type type = obj.getType();
    BModule module  = type.getModule();
    // The first type from a module declares its key with m="key=moduleName"; later types refer to
    // it only by key. For example, m="k=mod" t="k:Folder" is followed by t="k:Other".
    String key    = getModuleKey(module);
    if (key == null)
    {
      // first reference to this module in export,
      // so we create a new key for it and that map
      // we also fully qualify the name
      key = newModuleKey(module);
      w(" m=\"").w(key).w('=').w(module.getModuleName()).w('\"');
    }
    w(" t=\"").w(key).w(':').w(type.getTypeName()).w('\"');
    return this;
  }

  private final BogEncoderCopy wflags(int flags) throws IOException
  {
    w(" f=\"").w(Flags.encodeToString(flags)).w('\"');
    return this;
  }

  private final BogEncoderCopy whandle(Object h) throws IOException
  {
    w(" h=\"").w(h).w('\"');
    return this;
  }

  private final BogEncoderCopy wcategories(BCategoryMask m) throws IOException
  {
    w(" c=\"").w(m.encodeToString()).w('\"');
    return this;
  }

  private final BogEncoderCopy wfacets(BFacets f) throws IOException
  {
    w(" x=\"").safe(f.encodeToString()).w('\"');
    return this;
  }

  private final BogEncoderCopy wvalue(BSimple s) throws IOException
  {
    try
    {
      String x = s.encodeToString();
      w(" v=\"").safe(x).w('\"');
    }
    catch(Exception e)
    {
      String err = "?";
      try { err = s.toString(); }
      catch(Exception e2) {}
      log.error("Encoding " + s.getType() + " \"" + err + "\"", e);
      this.w(" err=\"" + s.getType() + ".encodeToString()" + "\"");
    }
    return this;
  }

////////////////////////////////////////////////////////////////
// Modules
////////////////////////////////////////////////////////////////

  private final String getModuleKey(BModule m)
  {
    return (String)modules.get(m.getModuleName());
  }

  private final String newModuleKey(BModule m)
  {
    String key = m.getPreferredSymbol();
    int n = 0;
    // On a clash the key becomes the symbol's first character plus a counter. For example, if "bs"
    // is taken, the next tries are "b0", then "b1".
    while (keys.get(key) != null)
    {
      key = key.charAt(0) + "" + n;
      ++n;
    }
    keys.put(key, key);
    modules.put(m.getModuleName(), key);
    return key;
  }

////////////////////////////////////////////////////////////////
// fields members
////////////////////////////////////////////////////////////////

  static final Log log = Log.getLog("sys.xml");

  static TypeInfo nullProxyExt = null;
  static {
    try
    {
      // If the registry has no such type, the lookup failure is swallowed and nullProxyExt stays
      // null.
      nullProxyExt = Sys.getRegistry().getType("control:NullProxyExt");
    }
    catch (Exception ex)
    {
      // if it doesn't exist yet, just recover
    }
  }

  protected int indent;              // indention level
  private boolean encodeTransients;    // encoded transient slots
  private boolean encodeComments;      // encode slot paths as comments
  private HashMap modules;          // module name -> module key
  private HashMap keys;             // module keys in use
  private Context context;          // context to enforce security
  private HashMap permissionsCache; // permissions cache
}
