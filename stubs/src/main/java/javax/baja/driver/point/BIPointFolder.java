// Stand-in for the framework's BIPointFolder: a container of proxy points.
package javax.baja.driver.point;

public interface BIPointFolder
{
  BPointDeviceExt getDeviceExt();
}
