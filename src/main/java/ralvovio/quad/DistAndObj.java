/*
 * Pairs a found object with its distance from the query point, as findClosest returns them.
 */
package ralvovio.quad;

import ralvovio.RalvoVioObject;

public final class DistAndObj<T extends RalvoVioObject> {

	public final double dist;
	public final T obj;

	public DistAndObj(double dist, T obj) {
		this.dist = dist;
		this.obj = obj;
	}
}
