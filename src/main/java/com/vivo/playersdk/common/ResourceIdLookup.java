/*
 * Resolves view and layout resource ids by name in the given context's own package, which is fixed
 * along with its Resources at construction; Resources.getIdentifier returns 0 when no match
 * exists.
 */
package com.vivo.playersdk.common;

import android.content.Context;
import android.content.res.Resources;

public class ResourceIdLookup {


	private String packageName;

	private Resources resources;


	public ResourceIdLookup(Context con) {

		resources = con.getResources();

		packageName = con.getPackageName();

	}


	public int getIdentifierId(String idIdentifier) {

		return resources.getIdentifier(idIdentifier, "id",

				packageName);

	}

	public int getLayoutId(String layoutIdentifier) {

		return resources.getIdentifier(layoutIdentifier, "layout",

				packageName);

	}
}
