// Stand-in for the framework's Context: who a call is made for, and with which permissions.
package javax.baja.sys;

import javax.baja.security.BPermissions;

public class Context
{
  public static final Context decoding = new Context(null, null);
  public Context(Object user, BPermissions permissions)
  {
    this.user = user;
    this.permissions = permissions;
  }
  public Object getUser() { return user; }

  final Object user;
  final BPermissions permissions;
}
