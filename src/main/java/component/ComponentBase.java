package component;

/**
 * Common base class for components.
 */
public abstract class ComponentBase extends Component{
}
