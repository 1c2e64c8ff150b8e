// Stand-in for the map service's reverse geocoding web API (Baidu Geocoding API v2,
// http://api.map.baidu.com/geocoder/v2/) that the app's BaiduGeocoder asks for the address of a
// location fix.
package server;

import com.google.gson.JsonObject;

/**
 * The address of "location=latitude,longitude": the nearest of the cities the state knows
 * ({@link ApiState#cityPlaces}) as addressComponent.city; status 2 (invalid parameter) when the
 * location is missing or not two numbers.
 */
final class GeocoderStandIn {

    static final String PATH = "/geocoder/v2/";

    private GeocoderStandIn() {
    }

    static JsonObject reverse(ApiState state, String query) {
        double[] fix = null;
        // Only location is read: the ak key is ignored, while Baidu's service refuses a request
        // without a valid ak.
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("location=")) {
                String[] ll = ApiHandler.decode(pair.substring("location=".length())).split(",");
                try {
                    fix = new double[] {Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim())};
                } catch (RuntimeException e) {
                    fix = null;
                }
            }
        }
        JsonObject o = new JsonObject();
        if (fix == null) {
            o.addProperty("status", 2);
            o.addProperty("message", "location invalid");
            return o;
        }
        String city = null;
        double best = Double.MAX_VALUE;
        synchronized (state) {
            for (java.util.Map.Entry<String, double[]> c : state.cityPlaces.entrySet()) {
                // degrees of longitude shrink with the cosine of the latitude
                double dLat = c.getValue()[0] - fix[0];
                double dLng = (c.getValue()[1] - fix[1]) * Math.cos(Math.toRadians(fix[0]));
                double d = dLat * dLat + dLng * dLng;
                if (d < best) {
                    best = d;
                    city = c.getKey();
                }
            }
        }
        JsonObject location = new JsonObject();
        location.addProperty("lat", fix[0]);
        location.addProperty("lng", fix[1]);
        JsonObject component = new JsonObject();
        // Only the city is filled in and formatted_address is that city alone; Baidu's answer also
        // carries province, district and street.
        component.addProperty("city", city == null ? "" : city);
        JsonObject result = new JsonObject();
        result.add("location", location);
        result.addProperty("formatted_address", city == null ? "" : city);
        result.add("addressComponent", component);
        o.addProperty("status", 0);
        o.add("result", result);
        return o;
    }
}
