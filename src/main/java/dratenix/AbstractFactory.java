package dratenix;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import org.jamesframework.core.search.Search;

/**
 * Abstract base class for search factories.
 */
public abstract class AbstractFactory<ProblemParametersType extends ProblemParameters, SearchParametersType extends SearchParameters> implements Factory<ProblemParametersType, SearchParametersType> {

    /**
     * Delegates to the static lookup, so a subclass supplies one static createSearch per concrete
     * pair of parameter types instead of overriding this method.
     */
    @Override
    public Search createSearch(ProblemParametersType problemParameters, SearchParametersType searchParameters) throws FactoryException {
        return invokeCreateSearch(this, problemParameters, searchParameters);
    }

    /**
     * Hands the parameters to the factory's static createSearch method that takes their types.
     *
     * @param factory the factory whose static createSearch methods are searched
     * @param parameters the arguments of that method
     * @return the search that method creates
     * @throws FactoryException if no such method takes the parameters, or that method throws it
     */
    public static Search invokeCreateSearch(Object factory, Object... parameters) throws FactoryException {
        // getMethods lists only public methods, inherited ones included. The first match in its
        // unspecified order is used, so if two overloads accept the arguments, which one runs is
        // not fixed.
        for (Method method : factory.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            boolean takesParameters = Modifier.isStatic(method.getModifiers()) && method.getName().equals("createSearch") && types.length == parameters.length;
            for (int i = 0; takesParameters && i < types.length; i++) {
                // isInstance is false for a null argument and for any primitive parameter type, so
                // neither can ever match.
                takesParameters = types[i].isInstance(parameters[i]);
            }
            if (takesParameters) {
                try {
                    return (Search) method.invoke(null, parameters);
                } catch (InvocationTargetException e) {
                    // A FactoryException thrown by the target reaches the caller unwrapped. Any
                    // other failure inside the target becomes unchecked.
                    if (e.getCause() instanceof FactoryException) {
                        throw (FactoryException) e.getCause();
                    }
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new FactoryException("No createSearch method of " + factory.getClass().getName() + " takes " + Arrays.toString(parameters));
    }
}
