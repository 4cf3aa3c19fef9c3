// Stand-in for the framework's FeatureNotLicensedException.
package javax.baja.license;

public class FeatureNotLicensedException extends Exception
{
  public FeatureNotLicensedException(String feature) { super(feature); }
}
