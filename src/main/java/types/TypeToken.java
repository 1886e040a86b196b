package types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class TypeToken<T> {

    public final Type type;

    // Interns captured types so that equal types share one instance.
    public static ConcurrentMap<Type, Type> typeCache = new ConcurrentHashMap<Type,
            Type>(16, 0.75f, 1);

    /**
     * Constructs a type literal.
     */
    public TypeToken() {
        // Only works when instantiated as an anonymous subclass with a concrete type argument, as
        // in stringListType; otherwise the cast to ParameterizedType fails.
        Type superclass = getClass().getGenericSuperclass();
        Type type = ((ParameterizedType)superclass).getActualTypeArguments()[0];
        Type cached = typeCache.get(type);
        if (cached == null) {
            // putIfAbsent followed by get makes threads that race here end up with the same
            // interned instance.
            typeCache.putIfAbsent(type, type);
            cached = typeCache.get(type);
        }
        this.type = cached;
    }

    /**
     * <p>
     * Gets underlying {@code Type} instance.
     * </p>
     * 
     * @return underlying instance
     */
    public Type getType() {
        return this.type;
    }

    /**
     * Resolves to the type List<String>.
     */
    public static final Type stringListType = new TypeToken<List<String>>() {
	}.getType();
}
