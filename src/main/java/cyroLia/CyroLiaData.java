/*
 * Builds and holds the marker data for a subset search: chromosomes with ordered marker sets,
 * either taken as given or parsed from two string tables, and numbers every marker with an integer
 * id. A marker's id is its chromosome's list index times the largest marker count on any
 * chromosome, plus its place in that chromosome's iteration order. For chromosomes of 10 and 7
 * markers, the third marker of the second chromosome gets 1*10+2=12. Ids of markers flagged as
 * fixed are gathered separately while ids are built. The three getSelected methods reverse this
 * numbering, so they are only right while the chromosome list matches the one the ids were built
 * from.
 */
package cyroLia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.jamesframework.core.problems.datatypes.IntegerIdentifiedData;

public class CyroLiaData implements IntegerIdentifiedData {
	
	// internal representation needed for evaluating
	private ArrayList<CyroLiaChromosome> chromosomes;
	
	// ids: each marker is identified by chrNr * maxNrMarkers + markerNr,
	// where maxNrMarkers is the largest number of markers on one chromosome
	private Set<Integer> ids;
	/**
	 * Filled as a side effect of toIDs, which is why it is set up here, before any constructor
	 * body runs; setChromosomes must replace it before calling toIDs again.
	 */
	private Set<Integer> fixedIDs = new TreeSet<>();
	
	// constructor
	public CyroLiaData(ArrayList<CyroLiaChromosome> chromosomes) {
		this.chromosomes = chromosomes;
		this.ids = toIDs(chromosomes);
	}
	
	public CyroLiaData(String[][] markers, String[][] lengths) {
		this.chromosomes = toChromosomes(markers,lengths);
		this.ids = toIDs(chromosomes);
	}
	
	public static final CyroLiaData createCyroLiaData(String[][] markers, String[][] lengths) {
		return new CyroLiaData(markers,lengths);
	}
	
	/**
	 * Each lengths row is read as [chromosome name, length] and each markers row as [chromosome
	 * name, position, fixed flag], where only the flag "1" marks a fixed marker. The whole markers
	 * table is scanned once per chromosome, and rows whose name matches no lengths row are
	 * dropped.
	 */
	private ArrayList<CyroLiaChromosome> toChromosomes(String[][] markers, String[][] lengths) {
		ArrayList<CyroLiaChromosome> chromosomes = new ArrayList<>(lengths.length);
		for(int i = 0; i < lengths.length; i++) {
			String chrName = lengths[i][0];
			CyroLiaChromosome chromosome = new CyroLiaChromosome(chrName,Double.parseDouble(lengths[i][1]), new TreeSet<>());
			for(int j = 0; j < markers.length; j++) {
				// The marker's row number in the input table is kept so getSelectedMarkers can
				// report it back.
				int originalIndex = j; 
				if(markers[j][0].equals(chrName)) {
					if(markers[j][2].equals("1")){
						chromosome.getMarkers().add(new CyroLiaMarker(Double.parseDouble(markers[j][1]),true, originalIndex));						
					}
					else {
						chromosome.getMarkers().add(new CyroLiaMarker(Double.parseDouble(markers[j][1]),false, originalIndex));
					}
				}
			}	
			chromosomes.add(chromosome);
		}
		return chromosomes;
	}

	public ArrayList<CyroLiaChromosome> getChromosomes() {
		return chromosomes;
	}
	
	/**
	 * fixedIDs is reset first because toIDs only adds to it; without the reset, fixed ids of the
	 * previous chromosomes would remain.
	 */
	public void setChromosomes(ArrayList<CyroLiaChromosome> chromosomes) {
		this.chromosomes = chromosomes;
		this.fixedIDs = new TreeSet<>();
		this.ids = toIDs(chromosomes);
	}
	
	// set the ids; ids: each marker is identified by chrNr * maxNrMarkers + markerNr
	private Set<Integer> toIDs(ArrayList<CyroLiaChromosome> chromosomes) {
		Set<Integer> ids = new TreeSet<>();
		int maxNrMarkers = 0;
		for(CyroLiaChromosome chr : chromosomes) {
			maxNrMarkers = (chr.getMarkers().size() > maxNrMarkers ? chr.getMarkers().size() : maxNrMarkers); 
		}
		int chrNr = 0;
		for(CyroLiaChromosome chr : chromosomes) {
			int markerNr = 0;
			Iterator<CyroLiaMarker> markersIter = chr.getMarkers().iterator();
			while(markersIter.hasNext()) {
				// A chromosome with fewer markers than the maximum leaves a gap: 10 and 7 markers
				// give ids 0–9 and 10–16, with 17–19 unused. Ids stay distinct because markerNr is
				// always below maxNrMarkers.
				int id = chrNr * maxNrMarkers + markerNr;
				ids.add(id);
				// also add fixed ids to fixedIDs
				if(markersIter.next().isFixed()) {
					fixedIDs.add(id);
				}
				markerNr++;
			}
			chrNr ++;
		}
		return ids;
	}

	// convert the ids back to their original values by their position 
	// in the list of chromosomes ( [number_of_the_chromosome in the list,nr_of_the_marker] )
	public int[][] getSelectedChromosomesInternal(Set<Integer> ids) {
		int[][] selection = new int[ids.size()][2];
		int maxNrMarkers = 0;
		for(CyroLiaChromosome chr : chromosomes) {
			maxNrMarkers = (chr.getMarkers().size() > maxNrMarkers ? chr.getMarkers().size() : maxNrMarkers); 
		}
		int index = 0;
		for(int id : ids) {
			// Reverses the numbering with the same maximum, e.g. id 12 with maximum 10 gives
			// [1,2]; rows follow the iteration order of the given set.
			selection[index][0] = (int) Math.floor(id/maxNrMarkers);
			selection[index][1] = id % maxNrMarkers;
			index ++;
		}
		return selection;
	}
	
	// convert the ids back to their original values ([chromosome( String),position(double)])
	public String[][] getSelectedChromosomes(Set<Integer> ids) {
		int[][] selection = new int[ids.size()][2];
		int maxNrMarkers = 0;
		for(CyroLiaChromosome chr : chromosomes) {
			maxNrMarkers = (chr.getMarkers().size() > maxNrMarkers ? chr.getMarkers().size() : maxNrMarkers); 
		}
		int index = 0;
		for(int id : ids) {
			selection[index][0] = (int) Math.floor(id/maxNrMarkers);
			selection[index][1] = id % maxNrMarkers;
			index ++;
		}
		String[][] selectedMarkers = new String[selection.length][2];
		for(int i = 0; i < selection.length; i++) {
			// set the name of the chromosome (chromosome string)
			selectedMarkers[i][0] = chromosomes.get(selection[i][0]).getName();
			// get the position (double)
			Iterator<CyroLiaMarker> it = chromosomes.get(selection[i][0]).getMarkers().iterator();
			// Skips markerNr markers to reach the one the id names; the set must iterate in the
			// same order as when the ids were built.
			for(int j = 0; it.hasNext() && j < selection[i][1]; j++) {
				it.next();
			}
			selectedMarkers[i][1] = Double.toString(it.next().getPosition());
		}
		return selectedMarkers;
	}
	
	public int[] getSelectedMarkers(Set<Integer> ids) {
		int[][] selection = new int[ids.size()][2];
		int maxNrMarkers = 0;
		for(CyroLiaChromosome chr : chromosomes) {
			maxNrMarkers = (chr.getMarkers().size() > maxNrMarkers ? chr.getMarkers().size() : maxNrMarkers); 
		}
		int index = 0;
		for(int id : ids) {
			selection[index][0] = (int) Math.floor(id/maxNrMarkers);
			selection[index][1] = id % maxNrMarkers;
			index ++;
		}
		int[] selectedMarkers = new int[selection.length];
		for(int i = 0; i < selection.length; i++) {
			Iterator<CyroLiaMarker> it = chromosomes.get(selection[i][0]).getMarkers().iterator();
			for(int j = 0; it.hasNext() && j < selection[i][1]; j++) {
				it.next();
			}
			// Returns the input row index stored by toChromosomes, not the id.
			selectedMarkers[i] = it.next().getOriginalIDfromInput();
		}
		return selectedMarkers;
	}


	@Override
	public Set<Integer> getIDs() {
		return this.ids;
	}

	// get only fixed ids (IDs contains all ids)
	public Set<Integer> getFixedIDs() {
		return fixedIDs;
	}

	// get the number of markers in the input
	public int getNumberMarkers() {
		// Equals the total number of markers across all chromosomes, since each marker gets one
		// distinct id.
		int numberMarkers = getIDs().size(); 
		return numberMarkers;
	}
}
