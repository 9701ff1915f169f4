// Stand-in for a user's alternative-billing choice: its JSON and products.
package io.sentry.internal.debugmeta

import org.json.JSONObject

class b_2(val g: JSONObject, val h: ArrayList<O.u_2>)
