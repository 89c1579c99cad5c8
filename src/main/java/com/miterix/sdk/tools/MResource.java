package com.miterix.sdk.tools;

/**
 * Looks a resource id up by name, so that the SDK's code needs no R of its own: the host's
 * <packageName>.R.<type>.<name> is read by reflection.
 */
public class MResource {
	/**
	 * Gives 0 when there is no such resource; findViewById then finds nothing.
	 */
	public static int getIdByName(String packageName, String className, String name)
	{
		try
		{
			Class<?> r = Class.forName(packageName + ".R$" + className);
			return r.getField(name).getInt(null);
		} catch (Exception e)
		{
			return 0;
		}
	}
}
