// Stand-in for the transport's HTTP request: URL, body and API key.
package D0

import java.net.URL

class a_2(val i: URL, val g: S.i_2, val h_3: String?)
