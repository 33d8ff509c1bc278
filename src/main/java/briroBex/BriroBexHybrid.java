/*
 * Holds one hybrid: its id, the ids of its two parents, and three numeric scores, all set once by
 * the constructor and only read afterwards through getters.
 */
package briroBex;

 /*Hybrid of two parents with its SCA and F1 values*/
public class BriroBexHybrid {
	private int id;
	private int parent1_id;
	private int parent2_id;
	private double sca;
    private double modelF1;
    private double adjF1;

	/**
	 * Stores each argument exactly as passed, with no validation, so identical parent ids or
	 * negative scores are kept unchanged.
	 */
	public BriroBexHybrid(int id, int parent1_id, int parent2_id, double sca, double modelF1, double adjF1){
		this.id = id;
		this.parent1_id = parent1_id;
		this.parent2_id = parent2_id;
		this.sca = sca;
        this.modelF1 = modelF1;
        this.adjF1 = adjF1;
	}

	public int getParent1_id(){
		return parent1_id;
	}

	public int getParent2_id(){
		return parent2_id;
	}

	public double getSCA(){
		return sca;
	}

	public double getAdjF1(){ return adjF1; }

	public double getModelF1(){ return modelF1; }
}
