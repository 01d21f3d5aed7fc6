/*
 * Helpers for the auth flow. normalizeScope strips spaces from a request's scope, optionalScope1
 * and optionalScope0 strings and merges their non-empty comma-separated entries into scope. It
 * relies on removeDuplicates to drop repeated entries. setVisibilitySafe changes a view's
 * visibility only for a non-null view, a real change and one of the three View visibility
 * constants.
 */
package com.bytedance.sdk.account.bdopen.util;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.account.common.model.AuthMessages.AuthRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccountUtils {

	/**
	 * A HashSet does the de-duplication, so the order of the result is not kept; for example
	 * {"a","b","a"} gives two entries in any order. A null or empty array is returned as it was
	 * given.
	 */
	public static String[] removeDuplicates(String[] strArray) {
		try {
			if (strArray != null && strArray.length > 0) {
                List<String> array = new ArrayList<>(Arrays.asList(strArray));
                Set<String> set = new HashSet<>(array);
                return set.toArray(new String[0]);
            }
		} catch(Exception e) {
			e.printStackTrace();
		}
		return strArray;
	}
	
	/**
	 * The optional scope fields keep their own entries (with spaces removed); only scope receives
	 * the merged list.
	 */
	public static void normalizeScope(AuthRequest request) {
		if (request == null) {
			return;
		}
		
		if (request.scope != null) {
			request.scope = request.scope.replace(" ", "");
		}
		
		if (request.optionalScope1 != null) {
			request.optionalScope1 = request.optionalScope1.replace(" ", "");
		}
		
		if (request.optionalScope0 != null) {
			request.optionalScope0 = request.optionalScope0.replace(" ", "");
		}
		
		// Empty entries from stray commas are skipped, so "a,,b" adds only a and b.
		StringBuilder innerSb = new StringBuilder();
		
		if (!TextUtils.isEmpty(request.scope)) {
			String[] list = request.scope.split(",");
			if (list != null) {
				for (int i = 0; i < list.length; i++) {
					if (!TextUtils.isEmpty(list[i])) {
						if (innerSb.length() > 0) {
							innerSb.append(",");
						}
						innerSb.append(list[i]);
					}
				}
			}
		}
		
		if (!TextUtils.isEmpty(request.optionalScope1)) {
			String[] list = request.optionalScope1.split(",");
			for (int i = 0; i < list.length; i++) {
				if (!TextUtils.isEmpty(list[i])) {
					if (innerSb.length() > 0) {
						innerSb.append(",");
					}
					innerSb.append(list[i]);
				}
			}
		}
		
		if (!TextUtils.isEmpty(request.optionalScope0)) {
			String[] list = request.optionalScope0.split(",");
			for (int i = 0; i < list.length; i++) {
				if (!TextUtils.isEmpty(list[i])) {
					if (innerSb.length() > 0) {
						innerSb.append(",");
					}
					innerSb.append(list[i]);
				}
			}
		}
		
		// Example: scope "a, b", optionalScope1 "b,c" and optionalScope0 null give "a,b,b,c" here.
		String scopeInfo = innerSb.toString();
        // When all three are empty, scope keeps its space-stripped value, which may be empty or
        // null.
        if (TextUtils.isEmpty(scopeInfo)) {
            return;
        }
        // After de-duplication "a,b,b,c" becomes a, b and c, in whatever order the set returns.
        String[] scopeList = scopeInfo.split(",");
        scopeList = AccountUtils.removeDuplicates(scopeList);
        if (scopeList != null && scopeList.length > 0) {
	        StringBuilder sb = new StringBuilder();
	        int scopeLength = scopeList.length;
	        for (int i = 0; i < scopeLength; i++) {
		        String scopeItem = scopeList[i];
		        if (!TextUtils.isEmpty(scopeItem)) {
			        if (sb.length() > 0) {
				        sb.append(",");
			        }
			        sb.append(scopeItem);
		        }
	        }
	        request.scope = sb.toString();
        }
	}

	public static void setVisibilitySafe(View view, int visibility) {
		// Skipping an unchanged value avoids a needless setVisibility call.
		if (view == null || view.getVisibility() == visibility) {
			return;
		}
		// Any other int is ignored, so the view keeps its current state.
		if (isValidVisibility(visibility)) {
			view.setVisibility(visibility);
		}
	}

	private static boolean isValidVisibility(int visibility) {
		return visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE;
	}
}
