/*
 * Reads and writes a field by name through reflection, calling setAccessible first so private
 * fields can be used; the ByName variants load the class with Class.forName.
 */
package app.util;

import java.lang.reflect.Field;

public class ReflectUtils {

	public static Object getField(Class aClass, Object obj, String fieldName)
			throws Exception {
		// getDeclaredField searches only aClass itself, not its superclasses; pass null as obj for
		// a static field.
		Field field = aClass.getDeclaredField(fieldName);
		field.setAccessible(true);
		Object fieldObj = field.get(obj);
		return fieldObj;
	}

	public static Object getFieldByName(String aClass, Object obj,
			String fieldName) throws Exception {
		Class c = Class.forName(aClass);
		Object o = getField(c, obj, fieldName);
		return o;
	}

	public static void setField(Class aClass, Object parent, String fieldName,
			Object obj) throws Exception {
		Field intF = aClass.getDeclaredField(fieldName);
		intF.setAccessible(true);
		intF.set(parent, obj);
	}

	public static void setFieldByName(String aClass, Object parent,
			String fieldName, Object obj) throws Exception {
		Class c = Class.forName(aClass);
		setField(c, parent, fieldName, obj);
	}
}
