/*
 * Scores a subset of selected markers by how evenly they split the genome, with lower scores
 * better. Each chromosome is copied with an empty marker set, and the chosen markers are looked up
 * by rank and added. Squared gaps between consecutive markers and the chromosome ends are then
 * summed, scaled by the selection size and divided by the total genome length.
 */
package cyroLia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import org.jamesframework.core.problems.objectives.Objective;
import org.jamesframework.core.problems.objectives.evaluations.Evaluation;
import org.jamesframework.core.problems.objectives.evaluations.SimpleEvaluation;
import org.jamesframework.core.subset.SubsetSolution;

public class CyroLiaObjective implements Objective<SubsetSolution,CyroLiaData> {
	public boolean isMinimizing() {
		return true;
	}

	@Override
	public Evaluation evaluate(SubsetSolution subsetSolution, CyroLiaData markerSelectionData) {
		
		// get the selected markers and the amount of markers in the solution
  		int[][] selection = markerSelectionData.getSelectedChromosomesInternal(subsetSolution.getSelectedIDs());
  		int nrOfSelectedMarkers = subsetSolution.getNumSelectedIDs();

  		double totalLength = 0.0;
		// get the selected part of the genome
		ArrayList<CyroLiaChromosome> selectedChromosomes = new ArrayList<>();
		for(CyroLiaChromosome c : markerSelectionData.getChromosomes()) {
			selectedChromosomes.add(new CyroLiaChromosome(c.getName(), c.getLength(), new TreeSet<CyroLiaMarker>()));
			totalLength += c.getLength();
		}
		for(int index = 0; index < selection.length; index++) {
			int chrNr = selection[index][0];
			int markerNr = selection[index][1];
			// Steps markerNr+1 times through the position-sorted set, so current ends on the
			// marker with that rank.
			Iterator<CyroLiaMarker> it = markerSelectionData.getChromosomes().get(chrNr).getMarkers().iterator();
			CyroLiaMarker current = null;
			for(int j = 0; it.hasNext() && j <= markerNr; j++) {
				current = it.next();
			}
			selectedChromosomes.get(chrNr).getMarkers().add(current);
		}

		double result = 0.0;
		double eval;
		
		for(CyroLiaChromosome c : selectedChromosomes) {
			double prevPos = 0;
			Iterator<CyroLiaMarker> markersIter = c.getMarkers().iterator();
			while(markersIter.hasNext()) {
				double pos = markersIter.next().getPosition();
				// Squaring makes one large gap cost more than several small gaps of the same total
				// length.
				result += Math.pow(pos-prevPos, 2);
				prevPos = pos;
			}
			// difference between last marker and end of chromosome
			result += Math.pow(c.getLength()-prevPos, 2);
		}
		// For one chromosome of length 10 with one marker at 5, result is 25+25=50, times 1
		// marker; sqrt gives about 7.07, divided by 10 gives about 0.707.
		eval = Math.sqrt(result * nrOfSelectedMarkers) / totalLength;
		
		return SimpleEvaluation.WITH_VALUE(eval);
	}
}
