// Stand-in for the framework's CommandArtifact: what an invoked command leaves to undo.
package javax.baja.ui;

public interface CommandArtifact
{
}
