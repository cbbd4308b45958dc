package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.RoadGraph.Route;
import standin.RoadGraph.Step;
import standin.SearchXml.Params;
import standin.SearchXml.Reject;

/**
 * The route services of the search part, computed on the road graph: the driving route
 * (gis/routequery/routequery.xml), the new driving route (/route/) and the walking route (/stepwalk/, walkable roads
 * only, at 5 km/h). Requests carry points in 1/460800 degree; replies give distances in km or miles, durations in
 * minutes, and shape points in the unit each SDK parser reads (degrees for the driving route's clist, 1/460800 degree
 * for the new and walking routes).
 */
final class SearchRoutes {

	static final double UNIT = 460800.0;

	private final RoadGraph drive, walk;
	private final AtomicInteger ids = new AtomicInteger();

	SearchRoutes(SearchData data) {
		drive = new RoadGraph(data.roads, false);
		walk = new RoadGraph(data.roads, true);
	}

	/** Cost model bits: 2/32 shortest, 16 fastest, 1/4/8 (and 0, the new route's default) fastest with traffic. */
	private static RoadGraph.Cost cost(int model) {
		return switch (model) {
			case 2, 32 -> RoadGraph.Cost.SHORTEST;
			case 16 -> RoadGraph.Cost.FASTEST;
			case 0, 1, 4, 8 -> RoadGraph.Cost.FASTEST_WITH_TRAFFIC;
			default -> throw SearchXml.rejected("参数 costmodel 应为 1、2、4、8、16 或 32: " + model);
		};
	}

	/** Points from a flat list: every stride values, x and y at offset, offset+1, in 1/460800 degree. */
	private static List<double[]> points(double[] v, int stride, int offset, String name) {
		List<double[]> points = new ArrayList<>();
		for (int i = 0; i + stride <= v.length; i += stride) {
			double lon = v[i + offset] / UNIT, lat = v[i + offset + 1] / UNIT;
			if (Math.abs(lon) > 180 || Math.abs(lat) > 90) {
				throw SearchXml.rejected("参数 " + name + " 的坐标超出范围(单位1/460800度): " + (long) v[i + offset] + ","
						+ (long) v[i + offset + 1]);
			}
			points.add(new double[] {lon, lat});
		}
		return points;
	}

	private static double length(double metres, boolean miles) {
		return miles ? metres / 1609.344 : metres / 1000;
	}

	private static String minutes(double seconds) {
		return SearchXml.num(seconds / 60, 1);
	}

	private static String envelope(double[] box) {
		return Math.round(box[0] * UNIT) + "," + Math.round(box[1] * UNIT) + "," + Math.round(box[2] * UNIT) + ","
				+ Math.round(box[3] * UNIT);
	}

	/** "x,y,x,y..." in 1/460800 degree. */
	private static String shape(List<double[]> points) {
		StringBuilder s = new StringBuilder();
		for (double[] q : points) {
			s.append(s.length() == 0 ? "" : ",").append(Math.round(q[0] * UNIT)).append(',').append(Math.round(q[1] * UNIT));
		}
		return s.toString();
	}

	/**
	 * routequery: point "0,x,y,0,x,y,..." (start, vias, end), costmodel, unit km|mile, lang 1|2 (both road names are
	 * always sent); shpflag, numalt and criteria are checked but change nothing (one route is returned).
	 */
	SearchXml drivingRoute(Params p) {
		List<double[]> pts = points(p.numbers("point", 6, 3), 3, 1, "point");
		int model = p.integer("costmodel", 1, 0, 64);
		RoadGraph.Cost cost = cost(model);
		String unit = p.text("unit", "km").toLowerCase();
		if (!unit.equals("km") && !unit.equals("mile")) {
			throw SearchXml.rejected("参数 unit 应为 km 或 mile: " + unit);
		}
		boolean miles = unit.equals("mile");
		p.integer("lang", 1, 1, 2);
		p.integer("shpflag", 3, 0, 255);
		p.integer("numalt", 1, 0, 9);
		p.integer("criteria", 0, 0, 255);
		Route r = drive.route(pts, cost);
		Step lastStep = r.steps().get(r.steps().size() - 1);
		double[] end = lastStep.points().get(lastStep.points().size() - 1);
		SearchXml x = Search.ok().leaf("responseID", String.format("R%06d", ids.incrementAndGet())).open("routeInfo")
				.leaf("distsum", SearchXml.num(length(r.metres(), miles), 3), "unit", unit)
				.leaf("duration", minutes(r.seconds()), "unit", "min")
				.leaf("consumption", SearchXml.num(r.metres() / 1000 * 0.08, 2), "unit", "L").leaf("costModel", model)
				.leaf("roadIndex", 0).leaf("toll", 0).leaf("traffic", 0).leaf("envelope", envelope(r.box()))
				.leaf("via1side", 0).leaf("via1distance", Math.round(r.via1Metres())).leaf("segcnt", r.steps().size())
				.open("endPoint").leaf("string", SearchXml.deg(end[0])).leaf("string", SearchXml.deg(end[1])).close();
		for (Step s : r.steps()) {
			x.open("segmt").leaf("dist", SearchXml.num(length(s.metres(), miles), 3), "unit", unit).open("roadName")
					.leaf("string", 1).leaf("string", s.road().name()).leaf("string", 2).leaf("string", s.road().enName())
					.close().leaf("dir", s.dir()).leaf("action", s.action()).leaf("addinfo", s.addinfo())
					.leaf("clistcnt", s.points().size()).open("clist");
			for (double[] q : s.points()) {
				x.leaf("string", SearchXml.deg(q[0])).leaf("string", SearchXml.deg(q[1]));
			}
			x.close().close();
		}
		return x;
	}

	/** Segments of the new and walking routes: dist, dir, action, addinfo, both names, shape, jam (the road's). */
	private static void segments(SearchXml x, Route r, boolean miles, String unit, boolean partIds) {
		int part = 0;
		for (Step s : r.steps()) {
			x.open("segmt");
			if (partIds) {
				x.leaf("partid", ++part);
			}
			x.leaf("dist", SearchXml.num(length(s.metres(), miles), 3), "unit", unit).leaf("dir", s.dir())
					.leaf("action", s.action()).leaf("addinfo", s.addinfo()).leaf("name", s.road().name(), "lan", "1")
					.leaf("name", s.road().enName(), "lan", "2").leaf("clistcnt", s.points().size())
					.leaf("clist", shape(s.points())).leaf("jamlist", s.road().jam()).leaf("linkshpidxlist", 0).close();
		}
	}

	/**
	 * New driving route (ROUTE_CALC, path /route/): coordsequence "x,y,x,y,..." (start, vias, end), costmodel,
	 * language 1|2, rpunit 0 km / 1 mile; numalt is checked, avoidarea/departuretime/arrivaltime are accepted and not
	 * used. duration includes the roads' jams, duration2 is free flow.
	 */
	byte[] newRoute(Params p) {
		try {
			List<double[]> pts = points(p.numbers("coordsequence", 4, 2), 2, 0, "coordsequence");
			int model = p.integer("costmodel", 0, 0, 64);
			RoadGraph.Cost cost = cost(model);
			p.integer("language", 1, 1, 2);
			p.integer("numalt", 1, 0, 9);
			boolean miles = p.integer("rpunit", 0, 0, 1) == 1;
			String unit = miles ? "mile" : "km";
			Route r = drive.route(pts, cost);
			SearchXml x = Search.ok().leaf("responseID", String.format("N%06d", ids.incrementAndGet()))
					.open("route", "costmodel", String.valueOf(model))
					.leaf("distsum", SearchXml.num(length(r.metres(), miles), 3), "unit", unit)
					.leaf("duration", minutes(r.seconds()), "unit", "min")
					.leaf("duration2", minutes(r.freeSeconds()), "unit", "min").leaf("traffic", 0);
			segments(x, r, miles, unit, false);
			return x.bytes();
		} catch (Reject e) {
			return Search.error(e).bytes();
		} catch (RoadGraph.NoRoute e) {
			return Search.error(new Reject(SearchXml.NOT_FOUND, e.getMessage())).bytes();
		}
	}

	/**
	 * Walking route (/stepwalk/): coordsequence "sx,sy,ex,ey" (more pairs are via points), language 1|2, rpunit;
	 * callback, retflag, zipflag and collectlen are ignored. The reply is retinfo{route...}; the SDK reads no status
	 * from it, so statusCode/errorMsg are sent for the record and a failed search has no route.
	 */
	byte[] stepWalk(Params p) {
		SearchXml x = new SearchXml().open("retinfo");
		try {
			List<double[]> pts = points(p.numbers("coordsequence", 4, 2), 2, 0, "coordsequence");
			p.integer("language", 1, 1, 2);
			boolean miles = p.integer("rpunit", 0, 0, 1) == 1;
			String unit = miles ? "mile" : "km";
			Route r = walk.route(pts, RoadGraph.Cost.SHORTEST);
			x.leaf("statusCode", SearchXml.OK).open("route", "costmodel", "2")
					.leaf("distsum", SearchXml.num(length(r.metres(), miles), 3), "unit", unit)
					.leaf("duration", minutes(r.seconds()), "unit", "min").leaf("envelope", envelope(r.box()))
					.leaf("segcnt", r.steps().size());
			segments(x, r, miles, unit, true);
			return x.bytes();
		} catch (Reject e) {
			return x.leaf("statusCode", e.code).leaf("errorMsg", e.getMessage()).bytes();
		} catch (RoadGraph.NoRoute e) {
			return x.leaf("statusCode", SearchXml.NOT_FOUND).leaf("errorMsg", e.getMessage()).bytes();
		}
	}
}
