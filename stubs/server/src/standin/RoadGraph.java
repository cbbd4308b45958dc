package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import standin.SearchData.Road;

/**
 * Road graph of the route services: the vertices of the road polylines are the nodes (a point shared by two roads is
 * one node, vertices of different roads closer than {@link #JOIN} metres are joined), the requested points snap to
 * the nearest node, Dijkstra finds each leg, and the route is cut into one step per stretch of road with the SDK's
 * direction, action and auxiliary-action codes.
 */
final class RoadGraph {

	static final double JOIN = 20;
	static final double MAX_SNAP = 2000;
	static final double WALK_SPEED = 5;

	enum Cost { SHORTEST, FASTEST, FASTEST_WITH_TRAFFIC }

	/** No route: the message says why (no road near a point, no connection, start equals end). */
	static final class NoRoute extends RuntimeException {
		NoRoute(String message) {
			super(message);
		}
	}

	/**
	 * One step: a stretch of one road. dir is the direction code of the stretch, action the turn at its end onto the
	 * next step, addinfo the auxiliary action there (5/7 into elevated/tunnel, 21/23 out of them, 39 via point, 38
	 * destination, else 0). seconds include the road's jam, freeSeconds do not.
	 */
	record Step(Road road, List<double[]> points, double metres, double seconds, double freeSeconds, int dir, int action,
			int addinfo) {
	}

	record Route(List<Step> steps, double metres, double seconds, double freeSeconds, double[] box, double via1Metres) {
	}

	private final boolean walk;
	private final List<Road> roads = new ArrayList<>();
	private final List<double[]> nodes = new ArrayList<>();
	private final List<Map<Integer, Integer>> links = new ArrayList<>(); // node -> (neighbour -> road index)
	private final List<Integer> nodeRoad = new ArrayList<>();

	RoadGraph(List<Road> all, boolean walk) {
		this.walk = walk;
		Map<String, Integer> byPoint = new HashMap<>();
		for (Road road : all) {
			if (walk && !road.walkable()) {
				continue;
			}
			int r = roads.size(), previous = -1;
			roads.add(road);
			for (double[] p : road.points()) {
				int n = byPoint.computeIfAbsent(Math.round(p[0] * 1e5) + "," + Math.round(p[1] * 1e5), k -> {
					nodes.add(p);
					links.add(new HashMap<>());
					nodeRoad.add(r);
					return nodes.size() - 1;
				});
				if (previous >= 0 && previous != n) {
					link(previous, n, r);
				}
				previous = n;
			}
		}
		for (int i = 0; i < nodes.size(); i++) {
			for (int j = i + 1; j < nodes.size(); j++) {
				if (!nodeRoad.get(i).equals(nodeRoad.get(j)) && metres(i, j) < JOIN) {
					link(i, j, nodeRoad.get(j));
				}
			}
		}
	}

	private void link(int a, int b, int road) {
		links.get(a).putIfAbsent(b, road);
		links.get(b).putIfAbsent(a, road);
	}

	private double metres(int a, int b) {
		return SearchData.distance(nodes.get(a)[0], nodes.get(a)[1], nodes.get(b)[0], nodes.get(b)[1]);
	}

	private double speed(Road road) {
		return (walk ? WALK_SPEED : road.speed()) / 3.6;
	}

	private static double jamFactor(int jam) {
		return jam >= 3 ? 3 : jam == 2 ? 1.8 : 1;
	}

	private double weight(int a, int b, Cost cost) {
		Road road = roads.get(links.get(a).get(b));
		double m = metres(a, b);
		return switch (cost) {
			case SHORTEST -> m;
			case FASTEST -> m / speed(road);
			case FASTEST_WITH_TRAFFIC -> m / speed(road) * jamFactor(road.jam());
		};
	}

	/** Index of the node nearest to the point; NoRoute beyond MAX_SNAP. */
	private int snap(double[] p, String what) {
		int best = -1;
		double bestMetres = Double.MAX_VALUE;
		for (int i = 0; i < nodes.size(); i++) {
			double m = SearchData.distance(p[0], p[1], nodes.get(i)[0], nodes.get(i)[1]);
			if (m < bestMetres) {
				best = i;
				bestMetres = m;
			}
		}
		if (best < 0 || bestMetres > MAX_SNAP) {
			throw new NoRoute(what + "附近" + (int) (MAX_SNAP / 1000) + "公里内没有可通行的道路");
		}
		return best;
	}

	/** Dijkstra from a to b: the node path, or null. */
	private List<Integer> path(int a, int b, Cost cost) {
		double[] dist = new double[nodes.size()];
		int[] previous = new int[nodes.size()];
		Arrays.fill(dist, Double.MAX_VALUE);
		Arrays.fill(previous, -1);
		dist[a] = 0;
		PriorityQueue<double[]> queue = new PriorityQueue<>((x, y) -> Double.compare(x[0], y[0]));
		queue.add(new double[] {0, a});
		while (!queue.isEmpty()) {
			double[] head = queue.poll();
			int n = (int) head[1];
			if (head[0] > dist[n]) {
				continue;
			}
			if (n == b) {
				break;
			}
			for (int next : links.get(n).keySet()) {
				double d = dist[n] + weight(n, next, cost);
				if (d < dist[next]) {
					dist[next] = d;
					previous[next] = n;
					queue.add(new double[] {d, next});
				}
			}
		}
		if (dist[b] == Double.MAX_VALUE) {
			return null;
		}
		List<Integer> path = new ArrayList<>();
		for (int n = b; n != -1; n = previous[n]) {
			path.add(0, n);
		}
		return path;
	}

	/** The route through the points (start, vias, end; lon/lat degrees). */
	Route route(List<double[]> points, Cost cost) {
		// edges as {from, to, road, legEnd (1 via, 2 destination)}
		List<int[]> edges = new ArrayList<>();
		double via1 = 0;
		int from = snap(points.get(0), "起点");
		for (int i = 1; i < points.size(); i++) {
			int to = snap(points.get(i), i == points.size() - 1 ? "终点" : "途经点" + i);
			List<Integer> path = path(from, to, cost);
			if (path == null) {
				throw new NoRoute((i == 1 ? "起点" : "途经点" + (i - 1)) + "与" + (i == points.size() - 1 ? "终点" : "途经点" + i)
						+ "之间没有相连的道路");
			}
			for (int k = 0; k + 1 < path.size(); k++) {
				int a = path.get(k), b = path.get(k + 1);
				edges.add(new int[] {a, b, links.get(a).get(b), 0});
				if (i == 1 && points.size() > 2) {
					via1 += metres(a, b);
				}
			}
			if (!edges.isEmpty()) {
				edges.get(edges.size() - 1)[3] = i == points.size() - 1 ? 2 : 1;
			}
			from = to;
		}
		if (edges.isEmpty()) {
			throw new NoRoute("起点与终点相同");
		}
		edges.get(edges.size() - 1)[3] = 2;
		// group consecutive edges on one road (a via point also ends a group)
		List<List<int[]>> groups = new ArrayList<>();
		for (int[] e : edges) {
			List<int[]> last = groups.isEmpty() ? null : groups.get(groups.size() - 1);
			if (last == null || last.get(last.size() - 1)[2] != e[2] || last.get(last.size() - 1)[3] != 0) {
				groups.add(last = new ArrayList<>());
			}
			last.add(e);
		}
		List<Step> steps = new ArrayList<>();
		List<double[]> all = new ArrayList<>();
		double metres = 0, seconds = 0, free = 0;
		for (int g = 0; g < groups.size(); g++) {
			List<int[]> group = groups.get(g);
			Road road = roads.get(group.get(0)[2]);
			List<double[]> pts = new ArrayList<>();
			pts.add(nodes.get(group.get(0)[0]));
			double m = 0;
			for (int[] e : group) {
				pts.add(nodes.get(e[1]));
				m += metres(e[0], e[1]);
			}
			double s = m / speed(road) * (walk ? 1 : jamFactor(road.jam())), fs = m / speed(road);
			int end = group.get(group.size() - 1)[3];
			Road next = g + 1 < groups.size() ? roads.get(groups.get(g + 1).get(0)[2]) : null;
			int action = next == null ? 0 : turn(pts, nodes.get(groups.get(g + 1).get(0)[1]));
			int addinfo = end == 2 ? 38 : end == 1 ? 39 : auxiliary(road, next);
			double[] first = pts.get(0), lastPoint = pts.get(pts.size() - 1);
			int dir = SearchData.directionCode(SearchData.bearing(first[0], first[1], lastPoint[0], lastPoint[1]));
			steps.add(new Step(road, pts, m, s, fs, dir, action, addinfo));
			all.addAll(pts);
			metres += m;
			seconds += s;
			free += fs;
		}
		return new Route(steps, metres, seconds, free, SearchData.box(all), via1);
	}

	/** Turn code from the step's last edge onto the next point: 13 straight, 5/6 slight, 1/2 turn, 7/8 sharp. */
	private static int turn(List<double[]> pts, double[] nextPoint) {
		double[] a = pts.get(pts.size() - 2), b = pts.get(pts.size() - 1);
		double in = SearchData.bearing(a[0], a[1], b[0], b[1]), out = SearchData.bearing(b[0], b[1], nextPoint[0], nextPoint[1]);
		double delta = ((out - in) % 360 + 540) % 360 - 180; // > 0 turns right (clockwise)
		double abs = Math.abs(delta);
		if (abs <= 20) {
			return 13;
		}
		if (abs <= 60) {
			return delta > 0 ? 6 : 5;
		}
		if (abs <= 150) {
			return delta > 0 ? 2 : 1;
		}
		return delta > 0 ? 8 : 7;
	}

	/** Auxiliary action between two roads: into or out of an elevated road or a tunnel. */
	private static int auxiliary(Road road, Road next) {
		if (next == null || next.kind().equals(road.kind())) {
			return 0;
		}
		return switch (next.kind()) {
			case "elevated" -> 5;
			case "tunnel" -> 7;
			default -> road.kind().equals("elevated") ? 21 : road.kind().equals("tunnel") ? 23 : 0;
		};
	}
}
