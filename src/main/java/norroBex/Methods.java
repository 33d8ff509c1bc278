package norroBex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

class Methods{

	private int[] integerArray;

	static void main(String[] args) throws IOException {

		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));

	    // Reading data using readLine
	    String name = reader.readLine();

	    // Printing the read line
	    System.out.println(name);
	}

	public Methods(int[] integerArray){
		this.integerArray = integerArray;
	}


	public int unpairedElement1(int A[]){
		
		List<Integer> list = Arrays.stream(A).boxed().collect(Collectors.toList());
		// After sorting, equal values sit next to each other, so stepping two at a time stops at
		// the first pair that differs; [3,3,7,9,9] stops at index 2 and returns 7.
		Collections.sort(list);
	
		boolean condition = false;
		int count = 0;

		while(!condition && count < list.size()-1){	
			
			int differenceCheck = list.get(count)-list.get(count+1);
			if(differenceCheck != 0){
				condition = true;
			} else {
				count = count + 2;
			}
		}
		// If no pair differs, count ends on the last index, so an unpaired largest value is still
		// returned; an empty array throws here.
		return list.get(count);
	}

	public int frogJump(int X, int Y,int D) {

		// Convert to double first so the division is not integer division before ceil; X=10, Y=85,
		// D=30 gives 75/30=2.5, rounded up to 3 jumps.
		double dist = Y-X;
		int jumps = (int)Math.ceil(dist/D);
			
		return jumps;
	
	}


	public int[] cyclicRotation(int[] A, int K){
		
	int arraySize = A.length;
	int remainder;

	if (K<arraySize){
		remainder = K;	
	} else {
	// K is reduced modulo the length, and the zero-length case is guarded so the modulo cannot
	// divide by zero.
	remainder = arraySize == 0 ? 0 : K%arraySize;
	}

	int[] newPositions = new int[arraySize];

	// Element r moves to r+remainder; A=[3,8,9,7,6], K=3 gives [9,7,6,3,8].
	for(int r = remainder; r<arraySize; r++){
		newPositions[r] = A[r-remainder];
	}
	for (int l = 0; l<remainder; l++){
		newPositions[l] = A[arraySize-remainder + l];
	}
	return newPositions;

	}

public int tapeEquilibrium(int A[]){

	int arraySum = Arrays.stream(A).sum();

	int countTrack1 = A[0];
	int countTrack2 = arraySum - countTrack1;
	// Starts with the split after the first element; A must hold at least one element.
	int currentCount = Math.abs(countTrack1-countTrack2);
	
	if(A.length>2){
		int newCount = Math.abs((countTrack1 + A[1]) - (arraySum-countTrack1-A[1]));
		int count = 0;
		
		while(count+2<A.length){
			// The minimum is taken at the top of each pass, so the final newCount, which splits
			// after the last element and leaves the right side empty, is never compared.
			currentCount = Math.min(currentCount, newCount);
			count++;
			countTrack1 = countTrack1 + A[count];
			newCount = Math.abs((countTrack1 + A[count+1]) - (arraySum- countTrack1 -A[count+1]));
		} 	
	} 

	return currentCount;

}

	public int permMissingElement(int A[]){

		List<Integer> list = Arrays.stream(A).boxed().collect(Collectors.toList());

		boolean contained = true;
		int i = 1;
		while(contained){
			if (list.contains(i)){
				i++;
			} else{
				contained =false;
			}
		}

	
	return i;

}

	
	public int frogRiver1(int X, int[] A){

		Set<Integer> leaves = new HashSet<>();
		// A[0] is added without the <=X check applied to later leaves, and an empty A throws here.
		leaves.add(A[0]);

		for(int l = 1; l<=A.length; l++){

			// The size is checked before A[l] is looked at, so l-1 is the index of the leaf that
			// completed the set; l runs up to A.length to catch a set completed by the last
			// element.
			if(leaves.size() == X){
				return l-1;
			}

			if(l<A.length && !leaves.contains(A[l]) && (A[l]<=X)){
				leaves.add(A[l]);
			} 
		}

	return -1;
}


	public int smallestInteger(int A[]){

		Set<Integer> archiveTracker = new HashSet<>();

		if ((A.length == 1) && (A[0]<1)){
	
			return 1;

		} else{

		int smallestAbsentInteger;
		smallestAbsentInteger = 1;

		for(int i = 0; i<A.length; i++){

			if(A[i]==smallestAbsentInteger){
				smallestAbsentInteger++;
			} else if(A[i]>smallestAbsentInteger){
				// Values above the current candidate are kept so that the final scan can step past
				// them once the candidate catches up; [3,1,2] returns 4.
				archiveTracker.add(A[i]);
				}

			}
		
		if (!archiveTracker.contains(smallestAbsentInteger)){
			return smallestAbsentInteger;
		} else {

			while (archiveTracker.contains(smallestAbsentInteger)){
				smallestAbsentInteger++;
			}
			return smallestAbsentInteger;
		}
	}
	}

	public int minAvgTwoSlice(int[] A){


		double globalMinimumAverage = 999999999;
		int bestFoundStartingPosition = 0;
		int currentSliceStartingPosition = 0;
		double Size2Slice;
		double Size3Slice;

		while (currentSliceStartingPosition < A.length-1){

		// The cast applies to the sum, so the division is floating point. Only slices of length 2
		// and 3 are examined.
		Size2Slice = (double) (A[currentSliceStartingPosition] + A[currentSliceStartingPosition +1])/2;
		// Sentinel for when no slice of length 3 fits at this position.
		Size3Slice = 999999999;
		if (currentSliceStartingPosition < A.length - 2){
			Size3Slice = (double) (A[currentSliceStartingPosition] + A[currentSliceStartingPosition + 1] + A[currentSliceStartingPosition + 2])/3;
		}
		
		if (Size3Slice > Size2Slice){

			if (Size2Slice<globalMinimumAverage){
				globalMinimumAverage = Size2Slice;
				bestFoundStartingPosition = currentSliceStartingPosition;
			}

			
			currentSliceStartingPosition++;

		} else {
			if (Size3Slice<globalMinimumAverage){
				globalMinimumAverage = Size3Slice;
				bestFoundStartingPosition = currentSliceStartingPosition;
			}
			
			currentSliceStartingPosition++;
		}

		}

		return bestFoundStartingPosition;

	}

	public int numberDiscIntersections(int[] A){
		int totalIntersectionCount = 0;

		for (int i = 0; i<A.length-1; i++){
			for (int j = i+1; j<A.length; j++) {
				// The cast to long keeps A[i]+A[j] from overflowing int when radii are near
				// Integer.MAX_VALUE. Discs centred at i and j touch when their distance is at most
				// the sum of their radii.
				if((j-i)<=((long)A[j]+A[i])){
					totalIntersectionCount++;
				}
			}
		}

		// Totals above 10,000,000 are reported as -1 instead of the count.
		if(totalIntersectionCount>10000000){
			return -1;
		}
		return totalIntersectionCount;
	}

    public int properlyNested(String S) {
        
    // An odd length can never balance. An empty string returns 1.
    if (S.length()%2 != 0){
            return 0;
        }
        
        List<Character> stack = new ArrayList<>();
        
        for (int i = 0; i<S.length(); i++){
            //if it's any opening bracket add it
            
            if (S.charAt(i) == '(' || S.charAt(i) == '[' || S.charAt(i) == '{'){
                stack.add(S.charAt(i));
            } else {
                if (stack.size() == 0){
                    return 0;
                }
                //if current is round close bracket
                if (S.charAt(i) == ')'){
                    //check last element of stack - if not matching - return 0
                    if (stack.get(stack.size()-1) != '('){
                        return 0;
                    } else{
                        stack.remove(stack.size()-1);
                    }
                //if current is a square close bracket 
                } else if(S.charAt(i) == ']'){
                    if (stack.get(stack.size()-1) != '['){
                        return 0;
                    } else{
                        stack.remove(stack.size()-1);
                    }
                //if current is a curly close bracket 
                
                } else if (S.charAt(i) == '}'){
                    if (stack.get(stack.size()-1) != '{'){
                        return 0;
                    } else{
                        stack.remove(stack.size()-1);
                    }
              }
            }    
           //if closing bracket of the same kind than the last element in the stack then remove the last element from stack
           } 
        if(stack.size() !=0){
            return 0;
        }
        
        return 1;    
    }

	// Fish: A holds the fish sizes, B their directions (0 = upstream, 1 = downstream);
	// returns the number of fish that stay alive

	int fishChainList(int A[], int B[]){

		int firstTopDownstream = 0;
		while (firstTopDownstream<A.length && B[firstTopDownstream]==0){
			firstTopDownstream++;
		}

		int firstBottomUpstream = A.length-1;
		while (firstBottomUpstream>=0 && B[firstBottomUpstream]==1){
			firstBottomUpstream--;
		}

		// Leading upstream fish and trailing downstream fish never meet anyone, so only the range
		// between them is tracked; if start passes end, the list is empty and the loop is skipped.
		List<Integer> trackerIds = IntStream.rangeClosed(firstTopDownstream, firstBottomUpstream).boxed().collect(Collectors.toList());

		int currentFishId = 0;
		int numberEatenFishes = 0;

			while(currentFishId < trackerIds.size()-1){
				System.out.println(trackerIds);
				System.out.println("currentFishId: " + currentFishId);

				if(B[trackerIds.get(currentFishId)]==1 && B[trackerIds.get(currentFishId+1)]==0){
					//Case 1 adjacent fish in the trackerIds array are moving towards each other
						if(A[trackerIds.get(currentFishId)]>A[trackerIds.get(currentFishId+1)]){
							//Case 11 - current fish is bigger than the fish swimming in the other direction so need to remove the swimming fish
							System.out.println("Case11");

							// The index stays the same so the surviving fish faces its next
							// neighbour.
							trackerIds.remove(currentFishId+1);

							//need to check again the current guy
						} else {
							//Case 12 - current fish is smaller than the fish coming the other way - eaten
							// need to remove the currentId and then iterate through what was at currentId+1 now
							System.out.println("Case12");
							
							trackerIds.remove(currentFishId);
							if(currentFishId > 0){
								// Step back so the previous fish faces the winner.
								currentFishId--;
							}
						}
					
				numberEatenFishes++;
				
				} else if (B[trackerIds.get(currentFishId)]==0 && B[trackerIds.get(currentFishId+1)]==0){
					//Case 2 adjacent fish are moving in the same direction - remove the current fish and move iterator ahead by 1 
					System.out.println("Case2");
					trackerIds.remove(currentFishId);
					currentFishId++; 

				} else {
					//Case 3 - increment the iterator 
					System.out.println("Case3");
					currentFishId++;
				}

			
			}
		System.out.println(trackerIds);
		return A.length - numberEatenFishes;

	}

	int fishChainStack(int A[], int B[]){

		// Holds the sizes of downstream fish still alive; an upstream fish arriving at an empty
		// stack survives.
		Stack<Integer> fishSizes = new Stack<Integer>();
		int eatenNumber = 0;
		for (int i = 0; i<A.length; i++){
			if ((fishSizes.isEmpty()!=true) && B[i]==0){
				//Case 1 current fish will meet someone downstream
				if (fishSizes.peek()>A[i]){
					//case 11 the current fish will be eaten
					System.out.println("Case11");
					System.out.println(fishSizes);
					eatenNumber++;
					System.out.println(eatenNumber);
					// by making it here it will not assume the unlikely possibility that the smaller fish comes from downstream and WILL be eaten
				} else{
					while(fishSizes.isEmpty()!=true && (fishSizes.peek()<A[i])){
						//case 12  fish upstream will be eaten 
						System.out.println("Case12");

						fishSizes.pop();
						System.out.println(fishSizes);
						eatenNumber++;
						System.out.println(eatenNumber);
						
					}
						// The top of the stack is no smaller than the upstream fish, so that fish
						// is counted as eaten.
						if (fishSizes.isEmpty()!=true){
							eatenNumber++;
						}
					

				}
			} else if (B[i]==1){

				System.out.println("Case2");
				
				fishSizes.push(A[i]);
				System.out.println(fishSizes);
				
			} 

		}

		System.out.println(fishSizes);
		return A.length - eatenNumber;
	}

	int dominator(int[] A){
		//create a hashMap 
		//key would be the numbers from the given array
		//value array of 2 elements, id and count for a specific key



		//create a candidate map 
		HashMap< Integer, int[]> candidates = new HashMap<>();

		//if array A is of length 0 something is wrong
		if (A.length == 0){
			return -1;
		}

		// A single element is its own dominator; the loop below only tests repeat occurrences.
		if (A.length == 1){
			return 0;
		}


		//iterate through array 
		
		for(int i = 0; i<A.length; i++){

		//			if candidate map contains current value, 
			if(candidates.containsKey(A[i])){
				//		then increase the count of occurence by 1

				int[] increment = {candidates.get(A[i])[0],candidates.get(A[i])[1]+1};
				//			replace the count in values
				candidates.put(A[i], increment);

				// The double division keeps odd lengths exact: length 5 needs a count of 3, since
				// 3 > 2.5. The value stored at [0] is the first index where the value appeared.
				if(candidates.get(A[i])[1]>(double)A.length/2){
					//				return iterator's value if number of occurence > total array length /2
					return candidates.get(A[i])[0];
				}
			} else {
				int[] initialiser = {i, 1};
				//			else put the new key-value pair in candidates map
				candidates.put(A[i],initialiser);

			}

		
	}

	return -1;

}


	int equiLeader(int[] A){

		
		HashMap< Integer, int[]> candidates2 = new HashMap<>();
		boolean atLeastOneEquiLeader = false;
		int dominator = A[0];
		
		for(int i = 0; i<A.length; i++){

		if(candidates2.containsKey(A[i])){

			int[] increment = {candidates2.get(A[i])[0],candidates2.get(A[i])[1]+1};
			candidates2.put(A[i], increment);

			if(candidates2.get(A[i])[1]>(double)A.length/2){
				// remember the value if number of occurence > total array length /2
				atLeastOneEquiLeader = true;
				dominator = A[i]; 
			} 
		} else {
			int[] initialiser = {i, 1};
			candidates2.put(A[i], initialiser);
		} 	
	}
		if((A.length != 1)&& atLeastOneEquiLeader){
			int dominatorCopies1 = 0;
			// The count still on the right side; the split after i leaves i+1 elements on the left
			// and A.length-i-1 on the right. [4,3,4,4,4,2] has splits at i=0 and i=2.
			int dominatorCopies2 = candidates2.get(dominator)[1];
			int numberEquiLeaders = 0;

			for (int i = 0; i<A.length; i++){
				if(A[i]==dominator){
					dominatorCopies1++;	
					dominatorCopies2--;
				} 

				if (dominatorCopies1>(double)(i+1)/2 && dominatorCopies2 >  (A.length-i-1)/2.0){
					System.out.println("ID: "+i);
					System.out.println(dominatorCopies1);
					System.out.println(dominatorCopies2);
					numberEquiLeaders++;
				}
			}
			
			return numberEquiLeaders;
		}

			System.out.println("Array size  = 1 or no dominator");
			return 	0;
	}

	int countFactors(int N){

		if (N == 1){
			return 1;
		}

		int countUp = 2;
		int countDown = (int)Math.floor(N/countUp);
		// 1 and N are counted up front. Each divisor up to the square root pairs with N/countUp;
		// N=24 gives 8, and N=16 gives 5 because 4 is counted once.
		int numberFactors = 2;

		while(countUp <= countDown){

			if((N % countUp) == 0){
				if(countUp != countDown){
					numberFactors = numberFactors + 2;
				} else {
				numberFactors++;
				}

			}

			countUp++;
			countDown = (int)Math.floor(N/countUp);

		}
		return numberFactors;
	}

	public int countDiv(int A, int B, int K){

		//if the first multiple of K from A on lies beyond B - no such number will be found = 0

		int initialModulus = A % K;
		System.out.println(initialModulus);

		// (K - A%K)%K is the distance from A to the next multiple of K; if it lies past B, no
		// multiple exists.
		if((K-initialModulus)%K>B-A){
			return 0;
		}
		
		//0<A<K initial modulus = A, so the first is K
		//otherwise the first is A + (K - initial modulus) % K
		int firstDiv; 

		if (K>A && A>0){
			firstDiv = K;
		} else {
			firstDiv = A+(K-initialModulus)%K;
		}
		System.out.println(firstDiv);


		//count from the first divisible number up to B
		int remainingRange = B-firstDiv;
	
		System.out.println(firstDiv);
		System.out.println(remainingRange);

		// A=6, B=11, K=2 counts 6, 8, 10: 1+5/2=3.
		return (int)(1+Math.floor(remainingRange/K));
			
	}

	public int[] GenomicQuery(String S, int[] P, int[] Q){

		int[] output = new int [P.length];

		//iterate through P - -> get the related Q pair

		for (int i = 0; i<P.length; i++){
			int firstEntry = P[i];
			int secondEntry = Q[i];
			// substring excludes its end index, hence Q+1 to include position Q.
			String subS = S.substring(firstEntry, secondEntry + 1);

			// check if contains A - if yes - set 1 in the output for this pair
			if(subS.contains("A")){
				output[i] = 1;
			} else if(subS.contains("C")){
				output[i] = 2;
			} else if (subS.contains("G")){
				output[i] = 3;
			} else {
				output[i] = 4;
			}
		}

		return output;

	}



}
