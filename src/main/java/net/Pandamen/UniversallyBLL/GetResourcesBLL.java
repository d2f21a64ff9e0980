/*
 * Looks up a drawable's resource id by name in the caller's own package, giving 0 when none
 * matches.
 */
package net.Pandamen.UniversallyBLL;

import android.content.Context;

/**
 * 资源获取
 */
public class GetResourcesBLL {
	/**
	 * 按名称取 drawable 的资源 id，没有时为 0
	 */
	public static int GetDrawableIDFormName(Context pContext, String pName)
	{
		return pContext.getResources().getIdentifier(pName, "drawable", pContext.getPackageName());
	}
}
