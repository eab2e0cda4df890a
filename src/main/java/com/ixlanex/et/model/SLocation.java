/*
 * Holds one location report: its id, sender uid, group, time, type, coordinates, motion values and
 * address. It can be filled from a JSON object, from a full constructor or through setters. It
 * links to group and user data by looking up gid and uid in the group and account managers on each
 * call, and it builds static map image URLs from the coordinates. The single flag defaults to true
 * and is changed only through setSingle.
 */
package com.ixlanex.et.model;

import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.core.manager.PocGroupManager;
import com.ixlanex.et.core.sl.model.ISLocation;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图
 * 
 */
public class SLocation implements Serializable, ISLocation {

	private final static String TAG = "SLocation";
	/**
	 * Fixes the serialized form's version so stored or passed instances stay readable while fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = -6813020042532097513L;

	private boolean single = true;

	/**
	 * Boxed, so a location built with the empty constructor has a null id.
	 */
	public Long id;
	public long gid;
	public long uid;

	public long time;
	public int type;

	public double lat;
	public double lon;
	public double speed;
	public double altitude;
	public double direction;

	public String address;

	public int locType;

	public SLocation() {
	}

	/**
	 * The id comes from the "speech_id" key; each getter throws JSONException when its key is
	 * missing or mistyped, while locType is not read and stays 0.
	 */
	public SLocation(JSONObject data) throws JSONException {
		id = data.getLong("speech_id");
		gid = data.getLong("gid");
		uid = data.getLong("uid");
		time = data.getLong("time");
		type = data.getInt("type");
		lat = data.getDouble("lat");
		lon = data.getDouble("lon");
		speed = data.getDouble("speed");
		altitude = data.getDouble("altitude");
		direction = data.getDouble("direction");
		address = data.getString("address");
	}

	/**
	 * lat is the latitude and lon the longitude.
	 */
	public SLocation(Long id, int type, long time, long uid, long gid, double lat, double lon, double speed, double altitude, double direction,
					 String address, int locType) {
		this.id = id;
		this.type = type;
		this.time = time;
		this.uid = uid;
		this.gid = gid;
		this.lat = lat;
		this.lon = lon;
		this.speed = speed;
		this.altitude = altitude;
		this.direction = direction;
		this.address = address;
		this.locType = locType;
	}

	/**
	 * Returns this so the call can be chained after construction.
	 */
	public SLocation setSingle(boolean single) {
		this.single = single;
		return this;
	}

	public String getAddress() {
		return address;
	}

	public double getAltitude() {
		return altitude;
	}

	public double getDirection() {
		return direction;
	}

	/**
	 * @return gid
	 */
	public long getGid() {
		return gid;
	}

	// group manager
	public Group getGroup() {
		return PocGroupManager.instance().getGroup(gid);
	}

	/**
	 * 
	 * @return speechid
	 */
	public Long getId() {
		return id;
	}

	public double getLat() {
		return lat;
	}

	public int getLocType() {
		return locType;
	}

	public double getLon() {
		return lon;
	}

	public boolean getSingle() {
		return single;
	}

	public double getSpeed() {
		return speed;
	}

	@Override
	public String getThumbnailUrl() {
		// Defaults to a 400 by 300 image at zoom 18.
		return getThumbnailUrl(400, 300, 18);
	}

	@Override
	public String getThumbnailUrl(int width, int height, int zoom) {
		// The center is written as longitude then latitude, and the doubles are formatted with %s,
		// so they appear in their full toString form.
		return String.format("http://api.map.baidu.com/staticimage?width=%s&height=%s&center=%s,%s&zoom=%s", width, height, lon, lat, zoom);
	}

	public long getTime() {
		return time;
	}

	public int getType() {
		return type;
	}

	public long getUid() {
		return uid;
	}

	public User getUser() {
		// Looked up on every call, so the result follows the account manager's current data.
		return PocAccountManager.instance().getUser(uid);
	}

	public boolean isMyCurrentGroupLocation() {
		return PocGroupManager.instance().isCurrentGroup(gid);
	}


	public boolean isMyLocation() {
		return PocAccountManager.instance().isMe(uid);
	}

	public boolean isSingle() {
		return single;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public void setDirection(double direction) {
		this.direction = direction;
	}

	public void setGid(long gid) {
		this.gid = gid;

	}

	/**
	 * Boxes the primitive into the Long field; the Long overload below also accepts null.
	 */
	public void setId(long id) {
		this.id = id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	@Override
	public String toString() {
		// Prints only gid, sender, time, type, the single flag and coordinates; id, speed,
		// altitude, direction, address and locType are left out.
		return new StringBuffer().append(TAG).append(" gid=[").append(gid).append("]").append(" sender=[").append(uid).append("]").append(" time=[")
				.append(time).append("]").append(" type=[").append(type).append("]").append(" single=[").append(single).append("]").append(" latlng=[")
				.append(lat).append(",").append(lon).append("]").toString();
	}

}
