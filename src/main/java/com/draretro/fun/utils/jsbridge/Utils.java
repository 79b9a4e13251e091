/*
 * Helpers for the JS bridge. getAllMethod scans a class for public static methods and maps each
 * name to a JsMethod chosen by its parameter-type code; classIsRelative tests whether one class
 * can be assigned to another.
 */
package com.draretro.fun.utils.jsbridge;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

final class Utils {

    public static HashMap<String, JsMethod> getAllMethod(String protocol, Class modelMethods) {
        HashMap<String, JsMethod> methodHashMap = new HashMap<>();

        for (Method method : modelMethods.getDeclaredMethods()) {
            // The modifiers must equal PUBLIC + STATIC exactly. A method that is also final (1 + 8
            // + 16 = 25), synchronized or native is skipped, as is any method that is not static.
            if (!(method.getModifiers() == Modifier.PUBLIC + Modifier.STATIC)) {
                continue;
            }
            String name = method.getName();
            if (name == null) {
                continue;
            }
            int type = ParameterType.getParameterType(method.getParameterTypes());
            // The parameter-type code picks the JsMethod flavor: 11, 22, 23 and 33 pass false as
            // the first argument, 21, 31, 32 and 41 pass true, and any other code is dropped. The
            // map is keyed by name only, so a later overload with an accepted code replaces an
            // earlier one.
            switch (type) {
                case 11:
                case 22:
                case 23:
                case 33:
                    JsMethod methodCommon = JsMethod.create(false, protocol, method, type);
                    methodHashMap.put(name, methodCommon);
                    break;
                case 21:
                case 31:
                case 32:
                case 41:
                    JsMethod methodCustom = JsMethod.create(true, protocol, method, type);
                    methodHashMap.put(name, methodCustom);
                    break;
            }
        }

        return methodHashMap;
    }

    /**
     * @return true does child extends parent else false
     */
    public static boolean classIsRelative(Class child, Class parent) {
        if (child == null || parent == null) {
            return false;
        }

        // isAssignableFrom is true when child is parent itself, a subclass or an implementer. So
        // classIsRelative(ArrayList.class, List.class) is true and the reverse is false.
        if (parent.isAssignableFrom(child) || parent.equals(child)) {
            return true;
        }

        return false;
    }
}
