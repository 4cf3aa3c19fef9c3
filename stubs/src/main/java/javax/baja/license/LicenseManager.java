// Stand-in for the framework's licence manager. This VM holds no licence: every feature is refused.
package javax.baja.license;

public class LicenseManager
{
  public void checkFeature(String vendor, String feature) throws FeatureNotLicensedException
  {
    throw new FeatureNotLicensedException(vendor.toLowerCase() + ":" + feature.toLowerCase());
  }
}
