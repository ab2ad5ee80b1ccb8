package component;

/**
 * Root base class for components.
 */
public abstract class Component {
}
