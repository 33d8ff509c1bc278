/*
 * Represents a marker by its position, a fixed flag and its ID in the input; markers are ordered
 * by position alone, so sorted sets of them hold them from lowest to highest position.
 */
package cyroLia;

import java.util.Comparator;

// Class which describes a marker used in the selection process
public class CyroLiaMarker implements Comparator<CyroLiaMarker>, Comparable<CyroLiaMarker>{
	
	private double position;
	private boolean fixed;
	private int originalIDfromInput;
	
	// constructor
	public CyroLiaMarker(double position, boolean fixed, int originalIDfromInput) {
		this.position = position;
		this.fixed = fixed;
		this.originalIDfromInput = originalIDfromInput;
	}
	
	// constructor which sets the markers as not fixed
	public CyroLiaMarker(double position) {
		// The input ID is left at the int default of 0 here.
		this.position = position;
		this.fixed = false;
	}

	// getters and setters
	public double getPosition() {
		return position;
	}

	public void setPosition(double position) {
		this.position = position;
	}

	public boolean isFixed() {
		return fixed;
	}

	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	/**
	 * Equal positions compare as 0, so a TreeSet keeps only one of two markers at the same
	 * position.
	 */
	public int compareTo(CyroLiaMarker m) {
		if(position - m.getPosition() < 0) {
			return -1;
		} else {
			if(position - m.getPosition() == 0) {
				return 0;
			} else {
				return 1;
			}
		}
	}

	public int compare(CyroLiaMarker m1, CyroLiaMarker m2) {
		return m1.compareTo(m2);
	}

	public int getOriginalIDfromInput() {
		return originalIDfromInput;
	}
}
