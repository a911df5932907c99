/*
 * Constrains a growing geometry to an elliptic cone cylinder whose axis bends over given stretches
 * of length. Each isConstrained call runs selfTransform when the flag is clear, then adds the
 * geometry's length to a running total. It rotates the cone's vertex and direction by an angle
 * proportional to how far that total lies inside the current bending, and reports whether the
 * geometry's tip falls outside. selfTransform picks the active bending from the running total, and
 * bend clears the flag once a bending is passed so the next call moves on. A separate description
 * of the axis as straight segments and arcs is built once and serves to project points onto the
 * axis and measure their distance along it.
 */
package jeeb.lib.structure;

import java.util.ArrayList;

import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix4d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector4f;

import jeeb.lib.structure.geometry.EllipticConeCylinder;

public class BendedEllipticConeCylinderConstraint extends EllipticConeCylinderConstraint {
	/**
	 * Start of each bending, compared with the running sum of geometry lengths; index i of the
	 * three bending lists describes one bending, so they are read by matching index.
	 */
	private ArrayList<Double> bendingStartList = new ArrayList<Double>();
	/**
	 * A value of -1 is replaced by computeAxis with the distance to the next start, so this list
	 * changes once the axis is built.
	 */
	private ArrayList<Double> bendingLengthList = new ArrayList<Double>();
	/**
	 * Stored in radians, converted from the degrees passed in; on this scale 0 points along -z,
	 * PI/2 is horizontal and PI points along +z, the same as asin(z)+PI/2.
	 */
	private ArrayList<Double> finalDirectionList = new ArrayList<Double>();
	/**
	 * Entry i starts axis segment i, which is straight when curveCenters holds null at i and an
	 * arc around that center otherwise; computeAxis appends two extra points, so the last segment
	 * is a very long straight end.
	 */
	private ArrayList<Vector3d> axisPoints = new ArrayList<Vector3d>();
	private ArrayList<Vector3d> axisDirections = new ArrayList<Vector3d>();
	private ArrayList<Vector3d> curveCenters = new ArrayList<Vector3d>();
	/**
	 * One length per segment built in the loop of computeAxis; the two trailing axis points get no
	 * entry here.
	 */
	private ArrayList<Double> axisLengths = new ArrayList<Double>();
	private double bendingStart = 0;
	private double bendingLength = 0;
	private double finalDirection = 0;
	private Integer currentIndex = 0;
	/**
	 * Sum of the lengths of every geometry passed to bend; nothing in this class resets it.
	 */
	private double currentLength = 0;
	/**
	 * Angle in radians turned per unit of length inside the current bending; 0 means no bending.
	 */
	private double bendingIncrement;
	private Vector3d currentVector;
	/**
	 * Null when the current bending turns nothing, which switches rotation off in bend.
	 */
	private Matrix4d bendingMatrix = null;
	private AxisAngle4d axis;

	/**
	 * Describes a single bending starting at length 0, taking only the first element of bl and bf.
	 */
	public BendedEllipticConeCylinderConstraint(EllipticConeCylinder coneCylinder, ArrayList<Double> bl, ArrayList<Double> bf) {
		super(coneCylinder);
		bendingStartList.add(0d);
		bendingLengthList.add(bl.get(0));
		finalDirectionList.add(Math.toRadians( bf.get(0) ));
	}

	/**
	 * bs and bl are stored by reference, so computeAxis writing resolved -1 lengths into
	 * bendingLengthList also changes the caller's bl list.
	 */
	public BendedEllipticConeCylinderConstraint(EllipticConeCylinder coneCylinder, ArrayList<Double> bl, ArrayList<Double> bf, ArrayList<Double> bs) {
		super(coneCylinder);
		bendingStartList = bs;
		bendingLengthList = bl;
		for ( Double d : bf ) {
			finalDirectionList.add(Math.toRadians( d ));
		}
	}

	/**
	 * selfTransform runs before bend, so a new bending is chosen from the length reached before
	 * this geometry is added.
	 */
	public boolean isConstrained(SimpleGeometry geom) {
		if ( !isSelfTransformed() ) 
			selfTransform( geom );
		bend( geom );
		// Test if the end of the geometry is out of the cone cylinder
		// if yes, return true
		Vector4f pos4f = geom.getPosition();
		Vector4f dir = geom.getDirection( true );
		Vector3d pos3d = new Vector3d( pos4f.x + dir.x, pos4f.y + dir.y, pos4f.z+ dir.z );
		if ( coneCylinder.out( pos3d ) )
			return true;

		return false;
	}

	/**
	 * The axis is built only on the first call, because a later build would append to the same
	 * lists.
	 */
	public void selfTransform(SimpleGeometry geom) {
		// compute Primary axis
		if ( axisPoints.size() == 0 ) computeAxis( geom );

		super.selfTransform(geom);

		// Turns the heading's z component into the angle scale of finalDirectionList: z=-1 gives
		// 0, z=0 gives PI/2, z=1 gives PI.
		double initialDirection = geom.getDirection(false).z;
		if ( initialDirection == 1 )
			initialDirection = Math.PI;
		else if ( initialDirection == -1 ) 
			initialDirection = 0;
		else {
			initialDirection = Math.asin(initialDirection);
			initialDirection += Math.PI/2;
		}
		// Picks the first bending whose start is not below the running length, else the last one;
		// with starts 0 and 20 and currentLength 5, index ends at 1.
		Integer index = 0;
		while ( index < bendingStartList.size() && currentLength > bendingStartList.get(index) )
			++index;
		if ( index == bendingStartList.size() ) index =  bendingStartList.size() -1;
		currentIndex = index;
		bendingStart = bendingStartList.get(currentIndex);
		bendingLength = bendingLengthList.get(currentIndex);
		finalDirection = finalDirectionList.get(currentIndex);
		// compute bending direction and axis
		if ( bendingLength > 0 )
			bendingIncrement = (finalDirection - initialDirection)/(bendingLength);
		else
			bendingIncrement = 0;
		// Example: a horizontal heading (PI/2), a final direction of PI and a bending length of 10
		// give PI/20 per unit, so the axis stands upright at the bending's end.
		if ( bendingIncrement != 0 ) {
			// vertex and direction keep the cone's pose at the start of the bending; bend applies
			// the total angle to them, so earlier turns are not counted twice.
			currentVector = new Vector3d();
			// store the initial vertex and direction
			vertex =  new Vector3d(coneCylinder.getVertex().x, coneCylinder.getVertex().y, coneCylinder.getVertex().z);
			direction = new Vector3d(coneCylinder.getDirection().x, coneCylinder.getDirection().y, coneCylinder.getDirection().z);
			currentVector.z = 0;
			// A vertical heading has no horizontal part, so the rotation axis is a horizontal unit
			// vector built from the hash code; otherwise it is the heading's horizontal part
			// turned 90 degrees, on the side set by its agreement with the cone's horizontal
			// direction.
			if ( Math.abs(geom.getDirection(false).z) == 1 ) {
				currentVector.x = 1.0/geom.hashCode();
				currentVector.y = Math.sqrt(1-currentVector.x*currentVector.x);
			} else {
				double x = geom.getDirection(false).x;
				double y = geom.getDirection(false).y;
				if ( (x*coneCylinder.getDirection().x + y*coneCylinder.getDirection().y) > 0 ) {
					currentVector.x = y;
					currentVector.y = -x;
				} else {
					currentVector.x = -y;
					currentVector.y = x;
				}
				currentVector.normalize();
			}
			// The angle given here is replaced by bend before any use; only the axis components
			// matter.
			axis = new AxisAngle4d(currentVector, bendingIncrement);
			bendingMatrix = new Matrix4d();
		} else
			bendingMatrix = null;
	}

	/**
	 * Example: with bendingStart 5, an increment of 0.1 and currentLength 8, the stored vertex
	 * turns by 0.3 rad about an axis through the geometry's position, and the stored direction
	 * turns by the same angle.
	 */
	private void bend(SimpleGeometry geom) {

		currentLength += geom.getLength();
		if ( bendingMatrix != null && currentLength <= bendingLength+bendingStart && currentLength > bendingStart ) {
			// Bend geometry: rotate vertex and direction
			axis.setAngle( bendingIncrement*(currentLength-bendingStart) );
			bendingMatrix.setIdentity();
			bendingMatrix.setRotation( axis );
			double x = geom.getPosition().x;
			double y = geom.getPosition().y;
			double z = geom.getPosition().z;
			// currentVector serves as scratch here; axis holds its own x, y and z, so the rotation
			// axis is unchanged.
			currentVector.set( vertex.x - x, vertex.y - y, vertex.z - z );
			bendingMatrix.transform( currentVector );
			coneCylinder.setVertexCoordinates( currentVector.x + x, currentVector.y + y, currentVector.z + z );
			currentVector.set( direction.x,  direction.y,  direction.z );
			bendingMatrix.transform( currentVector );
			coneCylinder.setDirectionCoordinates( currentVector.x,  currentVector.y,  currentVector.z );
			currentVector.x = coneCylinder.getVertex().x;
			currentVector.y = coneCylinder.getVertex().y;
			currentVector.z = coneCylinder.getVertex().z;
		}

		// Past the end of a bending that is not the last one, the cleared flag makes the next
		// isConstrained call re-anchor and select the next bending; past the last one the cone
		// keeps its final pose.
		if ( currentIndex < bendingStartList.size()-1 && currentLength > bendingStart + bendingLength ) {
			setSelfTransformed(false);
		}

	}

	// axis is geometry connected to curved cylinder
	// compute axis points: 	axisPoints & axisDirections
	//		 curve centers: 	curveCenters
	// one more point and direction is added at the end of the
	// axis and the curve center is null 
	private void computeAxis(SimpleGeometry initPoint) {
		Vector3d point = new Vector3d( initPoint.getPosition().x, initPoint.getPosition().y, initPoint.getPosition().z );
		Vector3d dir = new Vector3d( initPoint.getDirection(false).x, initPoint.getDirection(false).y, initPoint.getDirection(false).z );
		computeAxis( point, dir );
	}
	
	// axis is geometry connected to curved cylinder
	// compute axis points: 	axisPoints & axisDirections
	//		 curve centers: 	curveCenters
	// one more point and direction is added at the end of the axis
	// axis and the curve center is null 
	private void computeAxis(Vector3d initPoint, Vector3d initDir) {
		Vector3d prevPoint = new Vector3d( initPoint );
		Vector3d prevDir = new Vector3d( initDir );
		Vector3d point = null;
		Vector3d center = null;
		boolean next = false;
		double bs,fd;
		double p,d,l;
		bs = 0;
		// fd tracks the current heading angle and bs the length where the last handled part ended.
		fd =  Math.asin( initDir.z )+Math.PI/2;

		// the index only advances once a bending has been handled
		for ( int index = 0; index < bendingStartList.size(); ) {
			p = bendingStartList.get(index);
			d = finalDirectionList.get(index);
			l = bendingLengthList.get(index);
			// A length of -1 marks a straight stretch that reaches the next start; the length is
			// written back so selfTransform and bend later see it.
			if ( l == -1 ) {
				center = null;
				l = bendingStartList.get(index+1) - p;
				bendingLengthList.set( index, l );
				d = fd;
				next = true;
			} else if ( p > bs ) {
				center = null;
				l = p-bs;
				next = false;
			} else if ( d != fd ) {
				center = computeCenter( prevPoint, prevDir,  d - fd, l );
				next = true;
			} else {
				center = null;
				l = p-bs;
				next = true;
			}
			axisPoints.add( prevPoint );
			curveCenters.add( center );
			axisDirections.add( prevDir );
			axisLengths.add( l );
			// The stored direction object stays as it is; computeNextPoint writes the end heading
			// of an arc into this new copy.
			prevDir = new Vector3d( prevDir );
			point = computeNextPoint( prevPoint, prevDir, center, fd, d, l );
			// Only a handled bending advances the index, and bs then moves to its end.
			if ( next ) {
				fd = d;
				++index;
				bs = p + l;
			} else
				bs = p;
			prevPoint = point; 

		}
		// Closes the axis with a straight segment from the last point to a far point along the
		// final heading, so points beyond the last bending still fall on a segment.
		axisPoints.add( prevPoint );
		curveCenters.add( null );
		axisDirections.add( prevDir );
		axisPoints.add( new Vector3d( point.x + 99999999*prevDir.x, point.y + 99999999*prevDir.y, point.z + 99999999*prevDir.z) );
		curveCenters.add( null );
		axisDirections.add(  new Vector3d( prevDir ) );

	}

	/**
	 * For an arc, the end point lies along the bisector of the start and end headings at chord
	 * distance 2r|sin(turn/2)|; with a radius of 10 and a quarter turn that is about 14.14.
	 */
	private Vector3d computeNextPoint(Vector3d prevPoint, Vector3d prevDir, Vector3d center, double fd, double d, double l) {
		Vector3d point = new Vector3d();
		if ( center == null ) {
			point.set( prevPoint.x + l*prevDir.x, prevPoint.y + l*prevDir.y, prevPoint.z + l*prevDir.z);
		}
		else {
			Vector3d newDir = new Vector3d( center.x - prevPoint.x, center.y - prevPoint.y, center.z - prevPoint.z  );
			double lng = Math.abs(2*newDir.length()*Math.sin((d-fd)/2.));
			// update previous direction
			double cos = Math.sin(d - Math.PI/2);

			// The horizontal part keeps the start heading's compass direction and is scaled so the
			// end heading has unit length.
			double coef = prevDir.x*prevDir.x + prevDir.y*prevDir.y;
			if ( coef > 0 ) {
				coef = Math.sqrt( (1-cos*cos) / coef );
				newDir.set( coef*prevDir.x, coef*prevDir.y, cos );
			} else {
				// A vertical start heading has no compass direction, so the horizontal part is
				// built from the angles instead.
				double sin = Math.sin(d - fd);
				newDir.set( cos*Math.sqrt(1-cos*cos), sin*Math.sqrt(1-cos*cos), cos );
			}
			newDir.normalize();
			Vector3d dir = new Vector3d((prevDir.x+newDir.x)/2,(prevDir.y+newDir.y)/2,(prevDir.z+newDir.z)/2);
			dir.normalize();
			point.set( lng*dir.x+prevPoint.x, lng*dir.y+prevPoint.y, lng*dir.z+prevPoint.z);
			// The caller reads this end heading as the start heading of the next segment.
			prevDir.set( newDir.x, newDir.y, newDir.z );
		}
		return point;
	}

	/**
	 * Offsets the point by the signed radius length/angle along dir × hn, where hn is horizontal
	 * and normal to dir; for dir (1,0,0), an arc of 10 and a turn of PI/2, the center lies about
	 * 6.37 above the point.
	 */
	private Vector3d computeCenter( Vector3d point, Vector3d dir, double angle, double length) {
		double radius = length / angle;
		Vector3d center = new Vector3d();
		Vector3d hn = new Vector3d();
		if ( Math.abs(dir.z) == 1 )
			hn.set( 1, 0, 0 );
		else
			hn.set( -dir.y, dir.x, 0);
		hn.normalize();
		center.set( radius*(dir.y*hn.z - dir.z*hn.y ) + point.x, radius*(dir.z*hn.x - dir.x*hn.z ) + point.y, radius*(dir.x*hn.y - dir.y*hn.x) + point.z);
		return center;
	}

	protected Vector3d projectionPoint(Vector3d p) {
		int i = findProjectionSegment( p );
		return projectionPoint( i, p );
	}
	
	/**
	 * A straight segment gives the foot of the perpendicular relative to axis point i. An arc
	 * gives an absolute point at the arc's radius from the center, toward or away from p,
	 * whichever lies nearer axis point i. Any exception is printed and null returned.
	 */
	protected Vector3d projectionPoint(int i, Vector3d p) {
		try {
			if ( curveCenters.get(i) == null ) {
				Vector3d op = new Vector3d( p.x-axisPoints.get(i).x, p.y-axisPoints.get(i).y, p.z-axisPoints.get(i).z );
				Vector3d dir = new Vector3d( axisPoints.get(i+1).x-axisPoints.get(i).x, axisPoints.get(i+1).y-axisPoints.get(i).y, axisPoints.get(i+1).z-axisPoints.get(i).z );
				dir.normalize();
				double d = dir.dot(op);
				return new Vector3d( d*dir.x, d*dir.y, d*dir.z );
			} else {
				Vector3d point = new Vector3d();
				Vector3d dir = new Vector3d( axisPoints.get(i).x - curveCenters.get(i).x, axisPoints.get(i).y-curveCenters.get(i).y, axisPoints.get(i).z-curveCenters.get(i).z );
				double radius = dir.length();
				dir.set( p.x-curveCenters.get(i).x, p.y-curveCenters.get(i).y, p.z-curveCenters.get(i).z );
				dir.normalize();
				point.set( curveCenters.get(i).x+radius*dir.x - axisPoints.get(i).x, curveCenters.get(i).y+radius*dir.y-axisPoints.get(i).y, curveCenters.get(i).z+radius*dir.z-axisPoints.get(i).z );
				double d = point.length();
				point.set( curveCenters.get(i).x-radius*dir.x - axisPoints.get(i).x, curveCenters.get(i).y-radius*dir.y-axisPoints.get(i).y, curveCenters.get(i).z-radius*dir.z-axisPoints.get(i).z );
				if ( d < point.length() )
					point.set( curveCenters.get(i).x+radius*dir.x, curveCenters.get(i).y+radius*dir.y, curveCenters.get(i).z+radius*dir.z );
				else 
					point.set( curveCenters.get(i).x-radius*dir.x, curveCenters.get(i).y-radius*dir.y, curveCenters.get(i).z-radius*dir.z );
				return point;
			}
		} catch ( Exception e ) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Adds the lengths of the earlier axis segments to the distance along segment i.
	 */
	protected double projectionAbciss( Vector3d p ) {
		double abciss = 0;

		int i = findProjectionSegment( p );
		for ( int seg =0; seg < i; ++seg )
			abciss += axisLengths.get(seg);
		
		Vector3d proj = projectionPoint( i, p );
		// A straight segment's projection is already relative to axis point i.
		Vector3d op = curveCenters.get(i) == null ? proj : new Vector3d( proj.x-axisPoints.get(i).x, proj.y-axisPoints.get(i).y, proj.z-axisPoints.get(i).z );
		// The offset is measured along the chord to axis point i+1, so on an arc this is a chord
		// projection, not arc length.
		Vector3d dir = new Vector3d( axisPoints.get(i+1).x-axisPoints.get(i).x, axisPoints.get(i+1).y-axisPoints.get(i).y, axisPoints.get(i+1).z-axisPoints.get(i).z );
		dir.normalize();
		abciss += dir.dot(op);
		return abciss;
	}

	/**
	 * Returns the first segment whose chord holds p's scalar projection in (0, length]: for a
	 * chord from the origin to (10,0,0) and p at (3,5,0) the projection is 3, so that segment is
	 * chosen; if none fits, the far closing segment is returned.
	 */
	private int findProjectionSegment( Vector3d p ) {
		Vector3d op, dir;
		double segLength, projection;
		for ( int i = 0; i < axisPoints.size()-1; ++i ) {
			op = new Vector3d( p.x-axisPoints.get(i).x, p.y-axisPoints.get(i).y, p.z-axisPoints.get(i).z );
			dir = new Vector3d( axisPoints.get(i+1).x-axisPoints.get(i).x, axisPoints.get(i+1).y-axisPoints.get(i).y, axisPoints.get(i+1).z-axisPoints.get(i).z );
			segLength = dir.length();
			projection = dir.dot( op);
			projection /= segLength;
			if ( projection > 0 && projection <= segLength ) return i;
		}
		return axisPoints.size()-2;
	}

	/**
	 * These getters hand out the live lists, so changes made through them alter the axis used for
	 * projection.
	 */
	public ArrayList<Vector3d> getAxisPoints() {
		return axisPoints;
	}

	public ArrayList<Vector3d> getCurveCenters() {
		return curveCenters;
	}

	public ArrayList<Vector3d> getAxisDirections() {
		return axisDirections;
	}
	public ArrayList<Double> getBendingLengthList() {
		return bendingLengthList;
	}
}
