/*
 * Keeps a geometry inside a cone that is anchored at the first geometry it sees, and can re-orient
 * a geometry along the cone's axis. On its first call isConstrained anchors the cone, through
 * selfTransform, at the geometry's position and heading. It then reports whether the geometry's
 * tip lies outside. transform builds a new frame from the cone direction and the geometry's
 * secondary direction.
 */
package jeeb.lib.structure;

import javax.vecmath.Matrix4f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

import jeeb.lib.structure.geometry.Cone;

public class ConeConstraint implements GeometryConstraint {
	private transient Cone cone;
	private boolean selfTransformed = false;

	public ConeConstraint(Cone cone) {
		this.cone = cone;
	}

	public void setCone(Cone cone) {
		this.cone = cone;
	}

	/**
	 * The tip is the position plus getDirection(true); nothing in this class clears
	 * selfTransformed, so anchoring happens once.
	 */
	public boolean isConstrained(SimpleGeometry geom) {
		if ( !isSelfTransformed() ) 
			selfTransform( geom );
		Vector4f pos4f = geom.getPosition();
		Vector4f dir = geom.getDirection( true );
		Vector3d pos3d = new Vector3d( pos4f.x + dir.x, pos4f.y + dir.y, pos4f.z+ dir.z );
		if ( cone.out( pos3d ) )
			return true;
		return false;
	}

	/**
	 * The columns are the cone direction, a second axis perpendicular to it in its plane with the
	 * secondary direction and signed to agree with it, their cross product, and the position;
	 * direction (0,0,1) and secondary (1,0,0) give second (1,0,0) and third (0,1,0).
	 */
	public void transform(SimpleGeometry geom) {
		Matrix4f rot = new Matrix4f();
		Vector3f v = new Vector3f( (float)cone.getDirection().x, (float)cone.getDirection().y, (float)cone.getDirection().z );
		Vector3f third = new Vector3f( geom.getTransformation().m20, geom.getTransformation().m21, geom.getTransformation().m22 );
		Vector3f second = new Vector3f( );
		rot.setColumn( 0, v.x, v.y, v.z, 0.0f );
		Vector3f secondaryDir = new Vector3f( geom.getSecondaryDirection().x, geom.getSecondaryDirection().y, geom.getSecondaryDirection().z );
		third.cross( v, secondaryDir );
		// second must be perpendicular to both v and third: one component is set to 1 and the
		// other two solved by Cramer's rule, fixing x, then z, when that determinant exceeds 0.3
		// in size, and otherwise y.
		float denom = v.y*third.z-third.y*v.z;
		if ( Math.abs(denom) > 0.3 ) {
			second.x = 1;
			second.y = -(v.x*third.z-third.x*v.z)/denom;
			if ( Math.abs(v.z) > 0.3 ) {
				second.z = -(second.x*v.x+second.y*v.y)/v.z;
			} else {
				second.z = -(second.x*third.x+second.y*third.y)/third.z;		
			}
		} else {
			denom = v.x*third.y-third.x*v.y;
			if ( Math.abs(denom) > 0.3 ) {
				second.z = 1;
				second.x = -(v.z*third.y-third.z*v.y)/denom;
				if ( Math.abs(v.y) > 0.3 ) {
					second.y = -(second.x*v.x+second.z*v.z)/v.y;
				} else {
					second.y = -(second.x*third.x+second.z*third.z)/third.y;		
				}
			} else {
				denom = v.z*third.x -third.z*v.x;
				second.y = 1;
				second.z = -(v.y*third.x-third.y*v.x)/denom;
				if ( Math.abs(v.x) > 0.3 ) {
					second.x = -(second.y*v.y+second.z*v.z)/v.x;
				} else {
					second.x = -(second.y*third.y+second.z*third.z)/third.x;
				}
			}
		}
		// recompute third to avoid collinearity
		second.normalize();
		if ( second.dot( secondaryDir ) < 0 ) second.negate();
		rot.setColumn( 1, second.x, second.y, second.z, 0.0f );
		third.cross( v, second );
		rot.setColumn( 2, third.x, third.y, third.z, 0.0f );
		rot.setColumn( 3, geom.getPosition() );
		// The length is read before the frame is replaced and written back after, so the geometry
		// keeps its length.
		double length = geom.getLength();
		geom.setTransformation( rot );
		geom.setLength( length );	
	}
	
	public boolean isSelfTransformed() {
		return selfTransformed;
	}

	public void selfTransform(SimpleGeometry geom) {
		cone.setVertexCoordinates( geom.getPosition().x,
				geom.getPosition().y, geom.getPosition().z );
		cone.setDirectionCoordinates(geom.getDirection(false).x,
				geom.getDirection(false).y,
				geom.getDirection(false).z);
		
		selfTransformed = true;
	}

}
