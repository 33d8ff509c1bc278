package cyroLia;

import java.util.TreeSet;

// Class which describes a chromosome: its name, its length and its markers ordered by position
public class CyroLiaChromosome {
	
	private String name;
	private double length;
	private TreeSet<CyroLiaMarker> markers;
	
	// constructor
	public CyroLiaChromosome(String name, double length, TreeSet<CyroLiaMarker> markers) {
		this.name = name;
		this.length = length;
		this.markers = markers;
	}

	// getters
	public String getName() {
		return name;
	}

	public double getLength() {
		return length;
	}

	// the markers themselves, not a copy: markers are added to this set
	public TreeSet<CyroLiaMarker> getMarkers() {
		return markers;
	}
}
